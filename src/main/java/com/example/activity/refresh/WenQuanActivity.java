/*
 * Shows a single paged list, built from Url.wenquan, in a pull-to-refresh ListView. onCreate hides
 * the action bar and calls submit, whose response goes to parseData; that rebuilds listBeans from
 * getResult().getList() and installs the adapter and a click handler opening SceneDetailActivity
 * with the item's product id. Pulling down resets page to 1 and reloads; pulling up raises page
 * and calls submitMore, which appends rows and lowers page again on a failed or unparseable reply.
 * page and listBeans are shared by the refresh listener, the adapter and both request paths.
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.WenquanBean;
import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.pullableview.PullToRefreshLayout;
import com.example.scene.activity.SceneDetailActivity;
import com.example.util.Url;
import com.example.util.Utils;
import com.example.viewpager_fragment.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ShowToast", "InflateParams" })
public class WenQuanActivity extends Activity implements View.OnClickListener {
	// Page number sent with every request; reset to 1 on refresh, raised before submitMore and
	// lowered again when that request fails or cannot be parsed.
	private int page = 1;
	private int pageSize = 10;
	private String title;
	private String userCode;
	private RequestQueue mQueue;
	private String categoryId;
	private ListView jourListView;
	private JourAdapter adapter;
	private JourAdapter jourAdapter;
	private PullToRefreshLayout ptrl;
	private WenquanBean wenquanBean;
	// Null until the first page parses; onLoadMore tests that to decide whether to retry the first
	// page or append the next.
	private List<WenquanBean.ResultBean.ListBean> listBeans;
	private CommonAlertLoading alertLoading = new CommonAlertLoading();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.activity_scencelist_notab);
		// getActionBar() returns null when the theme has no action bar, so this line needs a theme
		// that provides one.
		getActionBar().hide();
		CommonTopView topView = (CommonTopView) findViewById(R.id.scence_list_topview);
		topView.setAppTitle(title);
		ImageView backImageView = topView.getGoBack();
		backImageView.setOnClickListener(this);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group_scencelist2);
		radioGroup.setVisibility(View.GONE);

		mQueue = Volley.newRequestQueue(this);
		CommonLoadingView.showLoadingView(this, R.id.loading_layout_scen_list_id2);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
		jourListView = (ListView) findViewById(R.id.content_view);
		// Loads the first page; page is still 1 here.
		submit();

	}

	// Fetches the page currently in page and passes the body to parseData, which replaces the
	// list; on failure the loading area shows its error state and page is left as it was.
	private void submit() {
		String url = getUrl();
		Log.e("url", "url-----------------" + url);
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("url", url + "response-----------------" + response);
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonLoadingView.netError(WenQuanActivity.this, R.id.loading_layout_scen_list_id2);
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	// The URL depends only on page at call time, so raising or resetting page before calling it
	// picks which page is fetched.
	private String getUrl() {
		String url = "";

		url = Url.wenquan(page, pageSize, userCode);

		return url;
	}

	// Hides the loading view and, when the body parses, starts listBeans over from the result
	// list, so a refresh drops appended pages; an unparsed body keeps the old list and shows a
	// toast.
	protected void parseData(String response) {
		CommonLoadingView.hindLoadingView(this, R.id.loading_layout_scen_list_id2);
		wenquanBean = Utils.fromJson(response.toString(), WenquanBean.class);
		if (wenquanBean != null) {
			listBeans = new ArrayList<WenquanBean.ResultBean.ListBean>();
			listBeans.addAll(wenquanBean.getResult().getList());
			if (jourAdapter == null) {
				adapter = new JourAdapter(this);
			}

			// The adapter reads the listBeans field directly, so setting it here shows the list
			// just built.
			jourListView.setAdapter(adapter);
			jourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opens the scene detail for the clicked item; the title extra carries the
					// item's address, while the row itself shows getProductName.
					Intent intent = new Intent(WenQuanActivity.this,
							SceneDetailActivity.class);
					intent.putExtra("id", listBeans.get(position).getProductId());
					intent.putExtra("title", listBeans.get(position).getAddress());
					startActivity(intent);

				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}

	// Appends the page that onLoadMore has just raised. Example: page goes from 3 to 4; a failed
	// request or unparsed body brings it back to 3, so the next pull retries 4, while an empty
	// list leaves it at 4.
	private void submitMore() {
		String url = getUrl();
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						wenquanBean = Utils.fromJson(response.toString(), WenquanBean.class);
						Log.e("response", "response---------------" + response);

						if (wenquanBean == null) {
							WenQuanActivity.this.page--;
							Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						} else if (wenquanBean.getResult().getList().size() != 0) {
							listBeans.addAll(wenquanBean.getResult().getList());
							// listBeans was changed in place, so the adapter must be told to
							// redraw.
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
						WenQuanActivity.this.page--;
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	/**
	 * 
	 * @Description loadMore,Refresh
	 */
	private class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					page = 1;
					submit();
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					// Without a first page, submit retries it and page stays put; otherwise page
					// is raised and the next page appended.
					if (listBeans == null) {// 第一页还没有加载出来
						submit();
					} else {
						page = page + 1;
						submitMore();
					}
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}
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
		// Stops the queue's worker threads when the activity is destroyed.
		mQueue.stop();
	}

	@Override
	public void onClick(View v) {
		// Only the goback view closes the activity; other ids fall through unchanged.
		switch (v.getId()) {
		case R.id.goback:
			this.finish();
			break;

		default:
			break;
		}

	}

	// Draws rows from the outer listBeans field, so its count and content follow whatever
	// parseData or submitMore put there.
	private class JourAdapter extends BaseAdapter {

		@SuppressWarnings("unused")
		private boolean mBusy = false;
		private ImageLoader mImageLoader;

		public JourAdapter(Context mContext) {
			super();
			mImageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return listBeans.size();
		}

		@Override
		public Object getItem(int position) {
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
			// A row is inflated only when none is offered for reuse; its child views go into a
			// ViewHolder stored with setTag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater
						.from(WenQuanActivity.this).inflate(
								R.layout.all_class_list_item, null);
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

			// Each bind resets the favourite icon and sets the call button either way, so reused
			// rows carry nothing from their previous item.
			viewHolder.colImg.setImageResource(R.drawable.collect_small);
			if (TextUtils.isEmpty(
					listBeans.get(position).getTel())) {
				viewHolder.callBtn.setVisibility(View.GONE);
			} else {
				viewHolder.callBtn.setVisibility(View.VISIBLE);
			}
			// The listener is set again on each bind, so a recycled row dials its current item.
			viewHolder.callBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent callIntent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ listBeans.get(
											position).getTel()));
					// ACTION_DIAL fills in the number in the dialer without placing the call.
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(callIntent);
				}
			});

			String url = listBeans.get(position)
					.getImgUrl();
			if (!mBusy) {
				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, null);
			} else {
				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, null);
			}

			// The address is inserted into the hotel_detail_add format string; the name line uses
			// getProductName.
			viewHolder.addText
					.setText(String.format(
							getResources().getString(
									R.string.hotel_detail_add),
							listBeans.get(
									position).getAddress()));
			viewHolder.nameText.setText(listBeans.get(
					position).getProductName());
			return convertView;
		}

	}

	// Caches one row's five child views so recycled rows skip findViewById.
	private static class ViewHolder {
		private ImageView mainImg, colImg;
		private TextView nameText, addText;
		private Button callBtn;
	}
	
}
