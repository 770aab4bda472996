/*
 * Shows a paged, pull-to-refresh list of news entries fetched as JSON through Volley, and opens a
 * detail screen for a tapped row. onCreate reads the intent extras, sets up the top bar and list,
 * and sends the first-page request through submit. That response goes to parseData, which builds a
 * fresh listBeans and attaches the adapter and click handler. Pulling down resets page to 1 and
 * repeats submit; pulling up runs submitMore for the next page, which appends to listBeans and
 * notifies the adapter. The page counter, listBeans and adapter are fields shared by these
 * callbacks, so submitMore relies on parseData having built the list and adapter first.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.NewsBean;
import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.pullableview.PullToRefreshLayout;
import com.example.util.Url;
import com.example.util.Utils;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ShowToast", "InflateParams"})
public class GuidesListActivity extends Activity implements View.OnClickListener {

	// Created in onCreate and stopped in onDestroy; every page request goes through it, and Volley
	// delivers its callbacks on the main thread.
	private RequestQueue mQueue;
	private PullToRefreshLayout ptrl;
	private NewsBean newsBean;
	private List<NewsBean.NewsInfoBean> listBeans;
	// page is the last page requested, starting at 1; onLoadMore increments it before submitMore,
	// and the failure paths there decrement it so the same page is asked for again on the next
	// pull.
	private int page=1,pageSize=10;
	public int  type;
	private CommonAlertLoading alertLoading=new CommonAlertLoading();
	private ListView jourListView;
	private JourAdapter jourAdapter,adapter;
	private String  userCode,title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取数据
		type = Integer.parseInt(getIntent().getStringExtra("type"));
		this.title = getIntent().getStringExtra("title");
		// 设置布局
		this.setContentView(R.layout.activity_scencelist_notab);
		// 设置顶部
		CommonTopView topView = (CommonTopView) findViewById(R.id.scence_list_topview);
		topView.setAppTitle(title);
		ImageView goBack = topView.getGoBack();
		goBack.setOnClickListener(this);
		
		// 隐藏下面几个分类选择
		RadioGroup radioGroup=(RadioGroup)findViewById(R.id.radio_group_scencelist2);
		radioGroup.setVisibility(View.GONE);


		// 请求队列
		mQueue = Volley.newRequestQueue(this);
		// 显示加载
		CommonLoadingView.showLoadingView(this,R.id.loading_layout_scen_list_id2);
		// 显示下拉加载
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
		// 旅行日志
		jourListView = (ListView) findViewById(R.id.content_view);
		// 提交请求
		submit(type);

	}

	/**
	 * The list address; CarRentalListActivity overrides it.
	 */
	protected String getUrl(int page, int pageSize, String userCode) {
		return Url.GetGuidesUrl(page, pageSize, userCode);
	}

	/**
	 * 发送第一页数据的请求
	 * @param type
	 */
	private void submit(final int type) {

			// Parsing is left entirely to parseData, which is protected, so a subclass can change
			// how the first page is read as well as where it comes from.
			String url = getUrl(page, pageSize, userCode);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.e("url", url+"response-----------------" +response);
						parseData(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// On a first-page failure the loading layout switches to its error state
						// instead of being hidden; listBeans keeps its old value, so if it is
						// still null the next pull-up retries the first page.
						CommonLoadingView.netError(GuidesListActivity.this, R.id.loading_layout_scen_list_id2);
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	/**
	 * 解析
	 */
	protected void parseData(String response) {
		// 关闭提示
		CommonLoadingView.hindLoadingView(this, R.id.loading_layout_scen_list_id2);
		Log.e("response","response---------------------"+response);
		newsBean = Utils.fromJson(response.toString(), NewsBean.class);
		if (newsBean != null) {// 数据解析出来的不是空

			// A new list replaces the old one; the adapter and click listener read the listBeans
			// field on each call, so a refresh drops every earlier page.
			listBeans = new ArrayList<>();
			listBeans.addAll(newsBean.getList());

			if (jourAdapter == null) {
                //新建对象
				adapter = new JourAdapter(this);
			}
			
			jourListView.setAdapter(adapter);
			jourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
						Intent intent = new Intent(GuidesListActivity.this, ServiceDetailActivity.class);
						intent.putExtra("tadailtype", "shopping");
				        // position indexes listBeans directly because the adapter draws that list
				        // in the same order: with pageSize 10, position 12 is the third item of
				        // page 2.
				        intent.putExtra("id", listBeans.get(position).getNewsId());
				        intent.putExtra("title", listBeans.get(position).getTitle());
				        startActivity(intent);

				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送指定页数据的请求(更多)
	 * @param page
	 */
	private void submitMore(int  page) {

		String url = getUrl(page, pageSize, userCode);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						newsBean = Utils.fromJson(response.toString(), NewsBean.class);
						// An empty page leaves the list and adapter untouched, but onLoadMore has
						// already advanced page; an empty or malformed body is a failure and takes it back.
						if (newsBean == null) {
							GuidesListActivity.this.page--;
							Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						} else if (newsBean.getList().size() != 0) {// 有没有更多的数据
							listBeans.addAll(newsBean.getList());
							// notifyDataSetChanged makes the list re-read getCount, which is
							// listBeans.size(), so the appended rows appear without a new adapter.
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// 这一页没有加载，下次再请求它
						GuidesListActivity.this.page--;
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		mQueue.stop();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.goback:

			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 内部类适配器
	 */
	private class JourAdapter extends BaseAdapter {

		private boolean mBusy = false;
		private ImageLoader mImageLoader;

		public JourAdapter(Context context) {

			mImageLoader = ImageLoader.getInstance();
		}

		public int getCount() {
			return listBeans.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the bean; callers index listBeans themselves, as the click
			// listener does.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The holder is stored in the row's tag on first inflation, and every field, the image
		 * included, is rebound on each call so a recycled row never keeps the previous item's
		 * content.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				 viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GuidesListActivity.this)
						.inflate(R.layout.news_list_item, null);
				viewHolder.mainImg = (ImageView) convertView
						.findViewById(R.id.alllist_main_img);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.alllist_name_text);
				viewHolder.addText = (TextView) convertView
						.findViewById(R.id.alllist_adress_text);
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.news_list_time_text);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 异步加载图片
			String url = listBeans.get(position).getImgUrl();


			if (!mBusy) {

			mImageLoader.displayImage(url, viewHolder.mainImg,
					ConstantData.OPTIONS, null);
			} else {

			mImageLoader.displayImage(url, viewHolder.mainImg,
					ConstantData.OPTIONS, null);
			}
			viewHolder.nameText.setText(listBeans.get(position).getTitle());

			viewHolder.addText.setText(listBeans.get(position).getIntroduction());
			viewHolder.timeText.setText(listBeans.get(position).getAddTime());


			return convertView;
		}

	}


	private static class ViewHolder {
		// 图片
		private ImageView mainImg;

		// 店名
		private TextView nameText,timeText;
		// 地址
		private TextView addText;

	}


	private class MyListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * Work starts one second after the pull, on a Handler bound to the calling thread's
		 * looper; refreshFinish(0) runs as soon as the request is queued, so the spinner closes
		 * before the data arrives.
		 */
		@SuppressLint("HandlerLeak")
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					page=1;
					// page was set back to 1 just above, so the next load-more asks for page 2.
					submit(type);
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

		/**
		 * If the first page never loaded (listBeans still null), pulling up retries it instead of
		 * asking for page 2; otherwise page is advanced before submitMore so its failure paths can
		 * step it back. loadmoreFinish likewise fires once the request is queued, not when it
		 * returns.
		 */
		@SuppressLint("HandlerLeak")
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					if (listBeans == null) {// 第一页还没有加载出来
						submit(type);
					} else {
						page++;
						submitMore(page);
					}
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

	}

}
