/*
 * Shows one of three paged lists, chosen by the integer "type" extra (4, 5 or 7), in a
 * pull-to-refresh ListView. onCreate reads the extras and calls submit, whose response goes to
 * parseData; parseData rebuilds listBeans from the first page and installs the adapter and an
 * item-click handler that opens ServiceDetailActivity. Pulling down resets page to 1 and calls
 * submit again; pulling up raises page and calls submitMore, which appends to listBeans and lowers
 * page back when the request fails or the body cannot be parsed. The fields page, type and
 * listBeans are shared by the listener, the adapter and both request paths.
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
import com.example.activity.ServiceDetailActivity;
import com.example.bean.ShengTaiBean;
import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.pullableview.PullToRefreshLayout;
import com.example.util.Url;
import com.example.util.Utils;
import com.example.viewpager_fragment.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ShowToast", "InflateParams" })
public class ShengTaiListActivity extends Activity implements View.OnClickListener {
	// Page number passed with pageSize to the Url builders; onRefresh resets it to 1, onLoadMore
	// raises it before submitMore, and submitMore's failure paths lower it again so the same page
	// is asked for on the next pull.
	private int page = 1;
	private int pageSize = 10;
	private String title;
	private String userCode;
	private RequestQueue mQueue;	
	private ListView jourListView;
	private JourAdapter adapter;
	private JourAdapter jourAdapter;
	private PullToRefreshLayout ptrl;
	private ShengTaiBean shengTaiBean;
	// Rows shown by the adapter; null until the first page parses, which onLoadMore uses to choose
	// between submit and submitMore. parseData replaces it with a new list, submitMore appends to
	// it.
	private List<ShengTaiBean.JinshiEcologyBean> listBeans;
	// Picks both the URL in getUrl and the detail kind in the click handler; only 4, 5 and 7 have
	// cases.
	public int type;
	private CommonAlertLoading alertLoading = new CommonAlertLoading();
	private final int type_shopping = 1;
	private final int type_service = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// parseInt throws NumberFormatException when the "type" extra is missing or not numeric,
		// so the launching Intent must carry it as a numeric string.
		type = Integer.parseInt(getIntent().getStringExtra("type"));
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.activity_scencelist_notab);
		CommonTopView topView = (CommonTopView) findViewById(R.id.scence_list_topview);
		topView.setAppTitle(title);
		ImageView backImageView = topView.getGoBack();
		backImageView.setOnClickListener(this);	
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group_scencelist2);
		radioGroup.setVisibility(View.GONE);
		
		// One queue per activity, stopped in onDestroy.
		mQueue = Volley.newRequestQueue(this);
		// Stays visible until parseData hides it or the error listener switches it to its error
		// state.
		CommonLoadingView.showLoadingView(this, R.id.loading_layout_scen_list_id2);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
		jourListView = (ListView) findViewById(R.id.content_view);
		submit(type);
	
	}
	
	// Loads the page currently in page and hands the body to parseData, which replaces the whole
	// list; used for the first load, for refresh and for load-more while nothing has loaded yet.
	// On failure page is left unchanged.
	private void submit(int type) {
		String url = getUrl(type);
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("url", url + "response-----------------"
								+ response);
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonLoadingView.netError(ShengTaiListActivity.this, R.id.loading_layout_scen_list_id2);
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}
	
	// Maps type to one of three Url builders with the current page and pageSize; any other type
	// returns the initial value unchanged.
	private String getUrl(int type) {
		String url = "";
		switch (type) {
		case 4:
			url = Url.yule(page, pageSize, userCode);
			break;
		case 5:
			url = Url.shopping(page, pageSize, userCode);
			break;
		case 7:
			url = Url.SHENGTAI(page, pageSize, userCode);
			break;
		}
		return url;
	}

	// Hides the loading view, parses the body with Utils.fromJson and, if that yields a bean,
	// starts listBeans over from getJinshiEcology, so a refresh drops pages added earlier. A null
	// bean leaves the old list and adapter in place and only shows a toast.
	protected void parseData(String response) {
		CommonLoadingView.hindLoadingView(this, R.id.loading_layout_scen_list_id2);
		Log.e("response", "response---------------------" + response);
		shengTaiBean = Utils.fromJson(response.toString(),
				ShengTaiBean.class);
		if (shengTaiBean != null) {
			listBeans = new ArrayList<ShengTaiBean.JinshiEcologyBean>();
			listBeans.addAll(shengTaiBean.getJinshiEcology());
			if (jourAdapter == null) {
				adapter = new JourAdapter(this);
			}
			// The adapter reads the listBeans field rather than holding a copy, so setting it here
			// shows the list just built.
			jourListView.setAdapter(adapter);
			// The handler reads type and listBeans at click time, so it follows the current list
			// after later refreshes and appends.
			jourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = null;
					switch (type) {
					case 4:
						intent = new Intent(ShengTaiListActivity.this,
								ServiceDetailActivity.class);
						intent.putExtra("tadailtype", "fun");
						break;
					case 5:
						intent = new Intent(ShengTaiListActivity.this,
								ServiceDetailActivity.class);
						intent.putExtra("tadailtype", "shopping");
						break;
					case 7:
						intent = new Intent(ShengTaiListActivity.this,
								ServiceDetailActivity.class);
						intent.putExtra("tadailtype", "jour");
						break;
					}
					// position indexes listBeans directly, matching getItemId, which returns the
					// position itself.
					intent.putExtra("id", listBeans.get(position).getId());
					intent.putExtra("title", listBeans.get(position).getTitle());
					startActivity(intent);

				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接错误",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Requests page, already raised by onLoadMore, and appends its items. Example: with page 1
	// shown, a pull sets page to 2; if the body does not parse or the request fails, page returns
	// to 1 so the next pull asks for 2 again. An empty page keeps page at its raised value and
	// only shows a toast.
	private void submitMore(int type) {
		String url = getUrl(type);
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						shengTaiBean = Utils.fromJson(response.toString(),
								ShengTaiBean.class);
						if (shengTaiBean == null) {
							ShengTaiListActivity.this.page--;
							Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						} else if (shengTaiBean.getJinshiEcology().size() != 0) {
							listBeans.addAll(shengTaiBean.getJinshiEcology());
							// The list was changed in place, so the adapter must be told to
							// redraw.
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(),
									"没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 这一页没有加载，下次再请求它
						ShengTaiListActivity.this.page--;
						Toast.makeText(getApplicationContext(), "网络连接错误",
								Toast.LENGTH_SHORT).show();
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
					submit(type);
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
					// If the first page never loaded, it is retried through submit without raising
					// page; otherwise the next page is requested and appended.
					if (listBeans == null) {// 第一页还没有加载出来
						submit(type);
					} else {
						page = page + 1;
						submitMore(type);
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
		// Stops the queue's worker threads when the activity goes away.
		mQueue.stop();
	}

	@Override
	public void onClick(View v) {
		// Only the view with id goback finishes the activity; other clicks are ignored.
		switch (v.getId()) {
		case R.id.goback:
			this.finish();
			break;

		default:
			break;
		}

	}

	// Binds each entry of the outer listBeans to a row; it keeps no list of its own, so the
	// activity's field decides both count and content.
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
			// listBeans is filled before parseData attaches this adapter, so it is non-null
			// whenever the ListView asks.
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
			// A new row is inflated only when there is none to recycle; its child views are cached
			// in a ViewHolder via setTag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater
						.from(ShengTaiListActivity.this).inflate(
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

			// Every field of the row is set on each bind, both visibility states included, so a
			// recycled row keeps nothing from the item it showed before.
			viewHolder.colImg.setImageResource(R.drawable.collect_small);
			// The call button is hidden when the item's phone number is null or empty.
			if (TextUtils.isEmpty(
					listBeans.get(position).getTel())) {
				viewHolder.callBtn.setVisibility(View.GONE);
			} else {
				viewHolder.callBtn.setVisibility(View.VISIBLE);
			}
			// A fresh listener per bind captures this position, so a reused row dials the item it
			// now shows.
			viewHolder.callBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL only opens the dialer with the number filled in; it does not
					// place the call.
					Intent callIntent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ listBeans.get(
											position).getTel()));
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(callIntent);
				}
			});

			String url = listBeans.get(position)
					.getImgurl();
			if (!mBusy) {
				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, null);
			} else {
				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, null);
			}

			// The address is inserted into the hotel_detail_add format string.
			viewHolder.addText
					.setText(String.format(
							getResources().getString(
									R.string.hotel_detail_add),
							listBeans.get(
									position).getAddress()));
			viewHolder.nameText.setText(listBeans.get(
					position).getTitle());
			return convertView;
		}

	}

	// Holds the five child views of one row so getView skips findViewById on recycled rows.
	private static class ViewHolder {
		private ImageView mainImg, colImg;
		private TextView nameText, addText;
		private Button callBtn;
	}

}
