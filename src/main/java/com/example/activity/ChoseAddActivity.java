package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.ScenceBean;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.util.Url;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择景点: lists the attraction names; a tap returns RESULT_OK with the spot's "title" and "id"
 * (both Strings) to the screen that started this one for a result.
 */
public class ChoseAddActivity extends Activity implements View.OnClickListener {

	private RequestQueue mQueue;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scencelist);
		CommonTopView topView = (CommonTopView) findViewById(R.id.scence_list_topview);
		topView.setAppTitle("选择景点");
		topView.getGoBack().setOnClickListener(this);
		findViewById(R.id.radio_group_scencelist).setVisibility(View.GONE);
		CommonLoadingView.showLoadingView(this, R.id.loading_layout_scen_list_id);
		listView = (ListView) findViewById(R.id.scence_listview);
		mQueue = Volley.newRequestQueue(this);
		submit();
	}

	private void submit() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, Url.mingcheng(1, 100),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonLoadingView.netError(ChoseAddActivity.this, R.id.loading_layout_scen_list_id);
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	private void parseData(String response) {
		CommonLoadingView.hindLoadingView(this, R.id.loading_layout_scen_list_id);
		final List<ScenceBean.ListBean> spots = new Gson().fromJson(response, ScenceBean.class).getList();
		List<String> titles = new ArrayList<String>();
		for (ScenceBean.ListBean spot : spots) {
			titles.add(spot.getTitle());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent()
						.putExtra("title", spots.get(position).getTitle())
						.putExtra("id", spots.get(position).getId()));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		mQueue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}
}
