/*
 * Shows one paged news list chosen by the int extra type_url, with the title from the title extra.
 * onCreate builds the screen and calls submit, which sends a Volley GET to the URL getUrl builds
 * from the current page; parseData then replaces listBeans with the first page and attaches
 * JourAdapter, which reads listBeans directly. MyListener drives paging: a pull-down resets page
 * to 1 and calls submit again, and a pull-up raises page and calls submitMore, which appends to
 * listBeans. page and listBeans are the shared state, and submitMore needs listBeans to exist
 * already, so onLoadMore falls back to submit while it is null.
 */
package com.example.activity.refresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.example.bean.XinwenBean;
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

//新闻资讯类列表展示，布局样式同全部列表
@SuppressLint({ "ShowToast", "InflateParams" })
public class NewsActivity extends Activity implements View.OnClickListener {
	private CommonAlertLoading alertLoading = new CommonAlertLoading();
	private ListView jourListView; //全部列表展示
	// Rows the adapter draws. This is null until the first successful parseData; parseData
	// replaces it with a new list and submitMore appends to it.
	private List<XinwenBean.ResultBean.ListBean> listBeans;
	private JourAdapter jourAdapter;
	// Set by parseData on each successful first-page load, and notified by submitMore when rows
	// are appended.
	private JourAdapter adapter;// 全部  
	private String userCode;
	private XinwenBean xinwenBean;
	// The 1-based page number read by getUrl. onRefresh sets it back to 1, onLoadMore raises it
	// before submitMore, and submitMore's failure paths lower it again. For example, a pull-up
	// takes it from 1 to 2, and it returns to 1 if that request fails.
	private int page = 1;
	private int pageSize = 10;
//	当前列表类型
	public int type_url;
	private RequestQueue mQueue;
	private String categoryId; //类别ID
//	设定地址放入的类别
	private final int type_yule = 0;
	private final int type_shopping = 1;
	private final int type_service = 2;
	private final int type_jieri = 3;
	private final int type_nongjiale = 4;
	private final int type_wenquan = 5;
	private final int type_quanwei = 6;
	private final int type_news = 7;
	private String title;
	private PullToRefreshLayout ptrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields 0, which getUrl has no case for.
		type_url = getIntent().getIntExtra("type_url", 0);
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.activity_scencelist_notab);

		CommonTopView titleTop = (CommonTopView) findViewById(R.id.scence_list_topview);
		titleTop.setAppTitle(title);
		ImageView backImageView = titleTop.getGoBack();
		backImageView.setOnClickListener(this);
		RadioGroup groupTitle = (RadioGroup) findViewById(R.id.radio_group_scencelist2);
		groupTitle.setVisibility(View.GONE);
		// One queue per activity, stopped in onDestroy.
		mQueue = Volley.newRequestQueue(this);

		//加载图标
		CommonLoadingView.showLoadingView(this,
				R.id.loading_layout_scen_list_id2);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new MyListener());
		//数据展示
		jourListView = (ListView) findViewById(R.id.content_view);
		// First load, made with page still at its initial 1.
		submit(type_url);

	}

	/**
	 * 提交请求
	 * 
	 * @param type
	 */
	private void submit(final int type) {
		// getUrl reads this.page at call time, so callers must set page before calling submit.
		final String url = getUrl(type);
		Log.e("url", "url-----------------" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("url", url + "response-----------------"
								+ response);
						// Volley delivers this on the main thread, so parseData may touch views
						// directly.
						parseData(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						CommonLoadingView.netError(NewsActivity.this,
								R.id.loading_layout_scen_list_id2);
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
								.show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);

	}

	// The page number comes from the field this.page. Category ids are passed as strings, and a
	// type with no case returns "".
	private String getUrl(final int type) {
		String url = "";
		// For example, type 3 on page 2 becomes Url.all(2, 10, "173", userCode), while types 2 and
		// 5 use their own builders.
		switch (type) {
		case 1:
			url = Url.all(this.page, pageSize, "187", userCode);
			break;
		case 2:
			url = Url.fuwu(this.page, pageSize, "86", userCode);
			break;
		case 3:
			url = Url.all(this.page, pageSize, "173", userCode);
			break;
		case 4:
			url = Url.all(this.page, pageSize, "178", userCode);
			break;
		case 5:
			url = Url.wenquan(this.page, pageSize, userCode);
			break;
		case 6:
			url = Url.all(this.page, pageSize, "186", userCode);
			break;
		case 7:
			url = Url.all(this.page, pageSize, "180", userCode);
			break;
		case 8:
			url = Url.all(this.page, pageSize, "182", userCode);
			break;
		case 9:
			url = Url.all(this.page, pageSize, "183", userCode);
			break;
		case 10:
			url = Url.all(this.page, pageSize, "184", userCode);
			break;
		case 11:
			url = Url.all(this.page, pageSize, "185", userCode);
			break;

		default:
			break;
		}
		return url;
	}

	protected void parseData(String response) {
		// The overlay is hidden before parsing, so it goes away even when the body fails to parse.
		CommonLoadingView.hindLoadingView(NewsActivity.this,
				R.id.loading_layout_scen_list_id2);
		// A null result means the body could not be turned into an XinwenBean, and that leads to
		// the toast branch below.
		xinwenBean = Utils.fromJson(response.toString(), XinwenBean.class);
		if (xinwenBean != null) {
			// A new list each time, so a pull-down refresh drops every page appended by submitMore
			// and starts again from page 1.
			listBeans = new ArrayList<XinwenBean.ResultBean.ListBean>();
			listBeans.addAll(xinwenBean.getResult().getList());

			if (jourAdapter == null) {
				adapter = new JourAdapter(this);
			}
			// The adapter reads the listBeans field on each call, so it shows the list just built.
			jourListView.setAdapter(adapter);
			jourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(NewsActivity.this,
							ServiceDetailActivity.class);
					// position indexes listBeans directly, the same list the adapter draws.
					intent.putExtra("id", listBeans.get(position).getNewsId());
					intent.putExtra("title",
							listBeans.get(position).getTitle());
					// Type 2 opens the detail page as "service" and types 1 and 3 to 11 as "jour".
					// Any other type sends no "type" extra.
					switch (type_url) {
					case 1:
						intent.putExtra("type", "jour");
						break;
					case 2:
						intent.putExtra("type", "service");
						break;
					case 3:
						intent.putExtra("type", "jour");
						break;
					case 4:
						intent.putExtra("type", "jour");
						break;
					case 5:
						intent.putExtra("type", "jour");
						break;
					case 6:
						intent.putExtra("type", "jour");
						break;
					case 7:
						intent.putExtra("type", "jour");
						break;
					case 8:
						intent.putExtra("type", "jour");
						break;
					case 9:
						intent.putExtra("type", "jour");
						break;
					case 10:
						intent.putExtra("type", "jour");
						break;
					case 11:
						intent.putExtra("type", "jour");
						break;

					default:
						break;
					}
					startActivity(intent);
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}

	private void submitMore(int type) {
		final String url = getUrl(type);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Same parse as parseData, but the result is appended instead of replacing
						// the list, and the loading overlay is left alone.
						xinwenBean = Utils.fromJson(response.toString(),
								XinwenBean.class);
						Log.e("response", "response---------------" + response);
						// An empty page only shows a toast. page was already raised in onLoadMore
						// and is not lowered, so the next pull asks for the page after it; an
						// empty or malformed body is a failure and lowers it again.
						if (xinwenBean == null) {
							NewsActivity.this.page--;
							Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						} else if (xinwenBean.getResult().getList().size() != 0) {
							listBeans.addAll(xinwenBean.getResult().getList());
							// adapter exists here because onLoadMore only calls submitMore once
							// listBeans is set, and parseData sets both together.
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(), "没有更过数据", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 这一页没有加载，下次再请求它
						NewsActivity.this.page--;
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
								.show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	private class JourAdapter extends BaseAdapter {
		private boolean mBusy = false;
		private ImageLoader mImageLoader;

		public JourAdapter(Context context) {
			mImageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// Read only after parseData has set listBeans, since the adapter is attached there.
			return listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; callers read listBeans themselves.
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
			// A row is inflated only when the ListView offers no recycled view; otherwise the
			// ViewHolder stored in the tag is reused, which skips findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(NewsActivity.this).inflate(
						R.layout.all_class_list_item, null);
				viewHolder.mainImg = (ImageView) convertView
						.findViewById(R.id.alllist_main_img);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.alllist_name_text);
				viewHolder.addText = (TextView) convertView
						.findViewById(R.id.alllist_adress_text);
				viewHolder.alllist_favourite_text = (TextView) convertView
						.findViewById(R.id.alllist_favourite_text);
				viewHolder.callBtn = (Button) convertView
						.findViewById(R.id.alllist_call_btn);
				viewHolder.colImg = (ImageView) convertView
						.findViewById(R.id.alllist_favourite);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The call button, favourite icon and favourite text are hidden on every bind, because
			// a recycled view keeps its earlier state.
			viewHolder.colImg.setImageResource(R.drawable.collect_small);
			viewHolder.callBtn.setVisibility(View.GONE);
			viewHolder.colImg.setVisibility(View.GONE);
			viewHolder.alllist_favourite_text.setVisibility(View.GONE);

			String url = listBeans.get(position).getImgUrl();
			if (!TextUtils.isEmpty(url)) {
				// 复用的条目可能之前被隐藏了图片
				viewHolder.mainImg.setVisibility(View.VISIBLE);
				// Loads asynchronously with the shared ConstantData.OPTIONS and no listener.
				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, null);
			} else {
				viewHolder.mainImg.setVisibility(View.GONE);
			}

			// Puts the item's introduction into the hotel_detail_add format string.
			viewHolder.addText.setText(String.format(getResources().getString(
					R.string.hotel_detail_add), listBeans.get(position)
					.getIntroduction()));

			viewHolder.nameText.setText(listBeans.get(position).getTitle());

			return convertView;
		}

	}



	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session start to the analytics SDK, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley dispatchers created in onCreate.
		mQueue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the title bar's back image is registered with this listener.
		case R.id.goback:
			finish();
			break;

		default:
			break;
		}
	}

	// Caches one row's child views in that row's tag.
	private static class ViewHolder {
		private ImageView mainImg;
		private TextView nameText;
		private TextView addText;
		private Button callBtn;
		private ImageView colImg;
		private TextView alllist_favourite_text;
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
					NewsActivity.this.page = 1;
					submit(type_url);
					// The refresh indicator is closed right after the request is queued, not when
					// the response arrives.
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
					// With no first page there is nothing to append to, so this retries the first
					// load with page unchanged.
					if (listBeans == null) {// 第一页还没有加载出来
						submit(type_url);
					} else {
						// Raised before the request so that getUrl asks for the next page.
						NewsActivity.this.page++;
						submitMore(type_url);
					}
					pullToRefreshLayout
							.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

	}
}
