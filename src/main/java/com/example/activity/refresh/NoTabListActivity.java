/*
 * Shows one paged list of YuleBean items. The item kind comes from the string extra type, parsed
 * as an integer, and the title comes from the title extra. onCreate sets up the screen and calls
 * submit, which sends a Volley GET to the URL getUrl builds from the current page; parseData then
 * replaces listBeans with the first page and attaches JourAdapter, which reads listBeans directly.
 * MyListener resets page to 1 and resubmits on pull-down; on pull-up it raises page and calls
 * submitMore, which appends rows, or repeats submit while listBeans is still null. Rows with a
 * phone number show a call button that opens the dialer.
 */
package com.example.activity.refresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.example.activity.ServiceDetailActivity;
import com.example.bean.YuleBean;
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

/**
 * 此界面为属性有关资讯列表展示
 * 
 */
@SuppressLint({ "ShowToast", "InflateParams" })
public class NoTabListActivity extends Activity implements View.OnClickListener {
	private CommonAlertLoading alertLoading = new CommonAlertLoading();
	private ListView jourListView;
	// This is null until the first successful parseData; parseData replaces it and submitMore
	// appends to it.
	private List<YuleBean.ZhihuijinshiBean> listBeans;
	private JourAdapter jourAdapter;
	// Attached in parseData and notified by submitMore.
	private JourAdapter adapter;// 全部
	private YuleBean yuleBean;
	// The 1-based page read by getUrl. It is raised before submitMore and lowered again when that
	// request fails; for example, it goes from 2 to 3 on a pull-up and back to 2 on error.
	private int page = 1;
	private int pageSize = 10;
	// Only 4, 5 and 7 have a URL in getUrl and a detail type in the click handler.
	public int type;
	private RequestQueue mQueue;
	private String userCode;
	private final int type_shopping = 1;
	private final int type_service = 2;
	private String title;
	private PullToRefreshLayout ptrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a number,
		// so callers must send type as a numeric string.
		type = Integer.parseInt(getIntent().getStringExtra("type"));
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.activity_scencelist_notab);
		//自定义标题栏
		CommonTopView titleTop = (CommonTopView) findViewById(R.id.scence_list_topview);
		titleTop.setAppTitle(title);
		ImageView backImageView = titleTop.getGoBack();
		backImageView.setOnClickListener(this);
		RadioGroup groupTitle = (RadioGroup) findViewById(R.id.radio_group_scencelist2);
		groupTitle.setVisibility(View.GONE);
		// One queue per activity, stopped in onDestroy.
		mQueue = Volley.newRequestQueue(this);
		//网络请求进度条
		CommonLoadingView.showLoadingView(this,
				R.id.loading_layout_scen_list_id2);
		//上滑下拉查看更多控件
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new MyListener());
		//数据展示
		jourListView = (ListView) findViewById(R.id.content_view);
		// First load, with page at 1.
		submit(type);

	}
	//根据接口类型提交请求
	private void submit(final int type) {
		// Built from the page value at call time.
		final String url = getUrl(type);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("url", url + "response-----------------"
								+ response);
						// Volley delivers on the main thread, so views can be updated here.
						parseData(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Switches the loading overlay to its error state; only this first-page
						// path does so.
						CommonLoadingView.netError(NoTabListActivity.this,
								R.id.loading_layout_scen_list_id2);
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
								.show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);

	}
	//数据接口地址拼接
	private String getUrl(int type) {
		String url 	= "";
		// For example, type 4 on page 1 becomes Url.yule(1, 10, userCode); each builder gets page
		// and pageSize but no category id.
		switch (type) {
		case 4:
			url = Url.yule(page, pageSize, userCode);
			break;
		case 7:
			url = Url.SHENGTAI(page, pageSize, userCode);
			break;
		case 5:
			url = Url.shopping(page, pageSize, userCode);
			break;
		}
		return url;
	}
	//解析数据
	protected void parseData(String response) {
		// The overlay is hidden before parsing, so it goes away even if the body cannot be parsed.
		CommonLoadingView.hindLoadingView(NoTabListActivity.this,
				R.id.loading_layout_scen_list_id2);
		Log.e("response", "response---------------------" + response);
		// A null result means the body did not parse into a YuleBean, and that leads to the toast
		// in the else branch.
		yuleBean = Utils.fromJson(response.toString(), YuleBean.class);
		if (yuleBean != null) {
			// A fresh list, so a pull-down refresh throws away pages appended earlier.
			listBeans = new ArrayList<YuleBean.ZhihuijinshiBean>();
			listBeans.addAll(yuleBean.getZhihuijinshi());

			if (jourAdapter == null) {
				adapter = new JourAdapter(this);
			}
			jourListView.setAdapter(adapter);
			jourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = null;
					// Type 4 opens the detail page with "fun", 5 with "shopping" and 7 with "jour".
					switch (type) {
					case 4:
						intent = new Intent(NoTabListActivity.this,
								ServiceDetailActivity.class);
						intent.putExtra("tadailtype", "fun");
						break;
					case 5:
						intent = new Intent(NoTabListActivity.this,
								ServiceDetailActivity.class);
						intent.putExtra("tadailtype", "shopping");
						break;
					case 7:
						intent = new Intent(NoTabListActivity.this,
								ServiceDetailActivity.class);
						intent.putExtra("tadailtype", "jour");
						break;

					default:
						break;
					}
					// position indexes listBeans, the same list the adapter draws.
					intent.putExtra("id",
							listBeans.get(position).getId());
					intent.putExtra("title",
							listBeans.get(position).getTitle());
					startActivity(intent);
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}
	//上滑加载数据
	private void submitMore(int type) {
		final String url = getUrl(type);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Appends instead of replacing, and leaves the loading overlay alone.
						yuleBean = Utils.fromJson(response.toString(),
								YuleBean.class);
						// An empty page only shows a toast. page was already raised and stays
						// raised; an empty or malformed body is a failure and lowers it again.
						if (yuleBean == null) {
							NoTabListActivity.this.page--;
							Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						} else if (yuleBean.getZhihuijinshi().size() != 0) {
							listBeans.addAll(yuleBean.getZhihuijinshi());
							// adapter exists here, because listBeans, which onLoadMore checks, is
							// only set together with it in parseData.
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(), "没有更多数据",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 这一页没有加载，下次再请求它
						NoTabListActivity.this.page--;
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
								.show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}
	//数据展示适配器
	private class JourAdapter extends BaseAdapter {
		private boolean mBusy = false;
		private ImageLoader mImageLoader;

		public JourAdapter(Context context) {
			mImageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// Read only after parseData has set listBeans, since the adapter is attached only
			// there.
			return listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when it is new; recycled rows reuse the ViewHolder from the
			// tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(NoTabListActivity.this)
						.inflate(R.layout.all_class_list_item, null);
				viewHolder.mainImg = (ImageView) convertView
						.findViewById(R.id.alllist_main_img);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.alllist_name_text);
				viewHolder.addText = (TextView) convertView
						.findViewById(R.id.alllist_adress_text);
				viewHolder.callBtn = (Button) convertView
						.findViewById(R.id.alllist_call_btn);
				viewHolder.colImg = (ImageView) convertView
						.findViewById(R.id.alllist_favourite);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.colImg.setImageResource(R.drawable.collect_small);

			// Visibility is set both ways because a recycled row may still show the button from an
			// earlier item.
			if (TextUtils.isEmpty(listBeans.get(position).getTel())) {
				viewHolder.callBtn.setVisibility(View.GONE);
			} else {
				viewHolder.callBtn.setVisibility(View.VISIBLE);
			}

			// Replaced on every bind so the button dials the number of the row now shown, not the
			// row the view was first built for.
			viewHolder.callBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in, without placing the
					// call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + listBeans.get(position).getTel()));
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(callIntent);
				}
			});

			String url = listBeans.get(position).getImgurl();
			if (!mBusy) {
				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, null);
			} else {
				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, null);
			}

			// Puts the item's address into the hotel_detail_add format string.
			viewHolder.addText.setText(String.format(getResources().getString(
					R.string.hotel_detail_add), listBeans.get(position)
					.getAddress()));

			viewHolder.nameText.setText(listBeans.get(position).getTitle());

			return convertView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the dispatchers of the queue created in onCreate.
		mQueue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the title bar's back image uses this listener.
		case R.id.goback:
			finish();
			break;

		default:
			break;
		}
	}

	// Holds one row's child views and is stored in that row's tag.
	private static class ViewHolder {
		private ImageView mainImg;
		private TextView nameText;
		private TextView addText;
		private Button callBtn;
		private ImageView colImg;
	}

	/**
	 * 上拉加载下拉刷新的监听器
	 * 
	 */
	private class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					NoTabListActivity.this.page = 1;
					submit(type);
					// Closes the indicator as soon as the request is queued, before its response
					// arrives.
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// With no list to append to yet, this retries the first load with page
					// unchanged.
					if (listBeans == null) {// 第一页还没有加载出来
						submit(type);
					} else {
						// Raised first so that getUrl requests the next page.
						NoTabListActivity.this.page++;
						submitMore(type);
					}
					pullToRefreshLayout
							.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

	}
}
