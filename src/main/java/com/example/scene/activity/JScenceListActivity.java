/*
 * Shows a banner of adverts above a list of places, both filled from one Volley GET. onCreate
 * picks the address and detailClass from the "type" extra, and submit queues the request. Volley
 * hands the reply back on the main thread, either to parseData or to the error listener. parseData
 * fills the banner and the list and sends each clicked row to detailClass. The queue lives with
 * the screen and is stopped in onDestroy.
 */
package com.example.scene.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.adapter.CommonAdapter;
import com.example.adapter.ViewHolder;
import com.example.bean.ScenceBean;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.provider.ConstantData;
import com.example.util.Url;
import com.example.view.JScenceAcverImage;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * List of home cells 0 (景点), 1 (美食) and 2 (酒店): the extra "type" ("scence", "cate" or
 * "hotel") picks the address and the detail screen a row opens; "title" is the title bar.
 */
public class JScenceListActivity extends Activity implements View.OnClickListener {

	private RequestQueue mQueue;
	private ConvenientBanner banner;
	private ListView listView;
	/**
	 * Chosen in onCreate together with the address, so a row always opens the detail screen that
	 * matches its list.
	 */
	private Class<?> detailClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jscence_list);
		CommonTopView topView = (CommonTopView) findViewById(R.id.jscence_list_topview);
		topView.setAppTitle(getIntent().getStringExtra("title"));
		topView.getGoBack().setOnClickListener(this);
		banner = (ConvenientBanner) findViewById(R.id.jscence_list_banner);
		listView = (ListView) findViewById(R.id.jscence_listview);
		// The content stays covered until parseData hides the loading layout or the error listener
		// shows the network error.
		CommonLoadingView.showLoadingView(this, R.id.loading_layout_jscence_list, R.id.jscence_list_content);
		mQueue = Volley.newRequestQueue(this);
		String type = getIntent().getStringExtra("type");
		String url;
		if ("cate".equals(type)) {
			// Every branch asks for the first page of 10 rows; no later page is ever requested.
			url = Url.renqi_msurl(1, 10, ConstantData.USERCODE);
			detailClass = FoodRestActivity.class;
		} else if ("hotel".equals(type)) {
			url = Url.renqi_hotelurl(1, 10, ConstantData.USERCODE);
			detailClass = HotelDetailActivity.class;
		} else {
			url = Url.renqi_jdurl(1, 10, ConstantData.USERCODE);
			detailClass = SceneDetailActivity.class;
		}
		submit(url);
	}

	private void submit(String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the content stays hidden behind the network-error view.
						CommonLoadingView.netError(JScenceListActivity.this,
								R.id.loading_layout_jscence_list, R.id.jscence_list_content);
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	private void parseData(String response) {
		// The bean's advert list feeds the banner and its list feeds the rows.
		ScenceBean scenceBean = new Gson().fromJson(response, ScenceBean.class);
		CommonLoadingView.hindLoadingView(this, R.id.loading_layout_jscence_list, R.id.jscence_list_content);
		// Advert pages use JScenceAcverImage holders and two indicator drawables, one for
		// unselected and one for selected, centred; startTurning then moves the pages on every
		// 5000 ms.
		banner.setPages(new CBViewHolderCreator<JScenceAcverImage>() {
					@Override
					public JScenceAcverImage createHolder() {
						return new JScenceAcverImage();
					}
				}, scenceBean.getAdvert())
				.setPageIndicator(new int[] { R.drawable.ic_page_indicator,
						R.drawable.ic_page_indicator_focused })
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
		banner.startTurning(5000);
		// Final so that the click listener indexes the same list the adapter shows; the ListView
		// has no headers, so a click position is the row index, e.g. position 2 is rows.get(2).
		final List<ScenceBean.ListBean> rows = scenceBean.getList();
		listView.setAdapter(new CommonAdapter<ScenceBean.ListBean>(this, rows, R.layout.all_class_list_item) {
			@Override
			public void convert(ViewHolder helper, ScenceBean.ListBean item) {
				helper.setImageLoader(R.id.alllist_main_img, item.getImgUrl());
				helper.setText(R.id.alllist_name_text, item.getTitle());
				helper.setText(R.id.alllist_adress_text,
						String.format(getResources().getString(R.string.hotel_detail_add), item.getAddress()));
				// This list has no call or favourite controls, so all three are hidden on every
				// bind, recycled rows included.
				helper.setButtonVisitble(R.id.alllist_call_btn, View.GONE);
				helper.setButtonVisitble(R.id.alllist_favourite, View.GONE);
				helper.setButtonVisitble(R.id.alllist_favourite_text, View.GONE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JScenceListActivity.this, detailClass);
				// SceneDetailActivity reads "id" for its request and shows "title" in its bar
				// until the reply arrives.
				intent.putExtra("id", rows.get(position).getId());
				intent.putExtra("title", rows.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent counts the time this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads, which would otherwise keep running after the
		// screen is gone.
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
