/*
 * Shows a list of services that can come from two sources, picked by a radio group: rp1 runs
 * GetDataTask, a SOAP call whose "jinshiServices" rows fill data for ServiceAdapter, and rp2 runs
 * a Volley GET whose JSON news list fills listBeans for a CommonAdapter. Only one adapter is live
 * at a time: each path clears the other path's list, notifies the other adapter and nulls it, so
 * switching back builds a fresh adapter. The loading overlay is shown in onCreate and hidden or
 * turned into an error view when a reply arrives. Tapping an item from either source opens
 * ServiceDetailActivity with an id, a title and the type "service".
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.example.adapter.CommonAdapter;
import com.example.bean.XinwenBean;
import com.example.bean.XinwenBean.ResultBean.ListBean;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.provider.MySharedPreference;
import com.example.util.Utils;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceListActivity extends Activity implements View.OnClickListener {
	private ListView serListView;
	/**
	 * Last parsed SOAP reply; GetDataTask resets it to null before each call so a failed call
	 * returns null.
	 */
	private Map<String, Object> result = null;
	/**
	 * Rows from "jinshiServices"; each map is read for id, title, favorite, tel, imgurl and
	 * address. It is created lazily on the first successful SOAP reply.
	 */
	private List<Map<String, Object>> data = null;
	/**
	 * Non-null only while the SOAP list is shown; parseData nulls it when switching to the news
	 * list.
	 */
	private ServiceAdapter adapter;
	private String title;
	private XinwenBean xinwenBean;
	/**
	 * Non-null only while the news list is shown; onPostExecute nulls it when switching back to
	 * the SOAP list.
	 */
	CommonAdapter comAdapter;
	/**
	 * Backing list of comAdapter; it is cleared and refilled in place rather than replaced, so the
	 * adapter keeps seeing the same list object.
	 */
	private List<ListBean> listBeans;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scencelist);
		title = getIntent().getStringExtra("title");
		// The request queue lives as long as the activity and is stopped in onDestroy.
		mQueue = Volley.newRequestQueue(this);

		CommonTopView topView = (CommonTopView) findViewById(R.id.scence_list_topview);
		topView.setAppTitle(title);
		ImageView back_btn = topView.getGoBack();
		back_btn.setOnClickListener(this);
		RadioGroup radioGroup = (RadioGroup) this
				.findViewById(R.id.radio_group_scencelist);
		// Checking rp1 before the listener is attached fires no callback, so the first load is
		// started explicitly at the end of onCreate.
		radioGroup.check(R.id.rp1);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rp1:
							// Each reselection of rp1 starts a new SOAP fetch; nothing is cached
							// between switches.
							new GetDataTask().execute(0);
							break;
						case R.id.rp2:
							submit();
							break;
						}
					}
				});

		// Hidden again by parseData, by the Volley error handler or by a successful onPostExecute,
		// and replaced by the network error view when the SOAP call fails.
		CommonLoadingView.showLoadingView(ServiceListActivity.this, R.id.loading_layout_scen_list_id);
		serListView = (ListView) this.findViewById(R.id.scence_listview);
		new GetDataTask().execute(0);
	}
	private void submit() {
		// Fixed query: category 149, first page, up to 100 items, so no further pages are ever
		// requested.
		String url = "http://www.app-server.example/app/common.ashx?action=newsList&categoryId=149&page=1&pageSize=100";
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("url",url+"response-----------------" + response);
						// Volley delivers responses on the main thread, so parseData may touch
						// views directly.
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonLoadingView.hindLoadingView(ServiceListActivity.this, R.id.loading_layout_scen_list_id);
						Toast.makeText(getApplicationContext(), "网络连接错误",
								Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}
	/**
	 * Turns the news JSON into XinwenBean, copies its list into listBeans and shows it through
	 * comAdapter; a null bean only produces a toast and leaves the list as it was.
	 */
	protected void parseData(String response) {
		CommonLoadingView
				.hindLoadingView(ServiceListActivity.this, R.id.loading_layout_scen_list_id);
		xinwenBean = Utils.fromJson(response.toString(),
				new TypeToken<XinwenBean>() {
				}.getType());
		if (xinwenBean != null) {
			if (listBeans == null) {
				listBeans = new ArrayList<ListBean>();
			}
			listBeans.clear();
			listBeans.addAll(xinwenBean.getResult().getList());
			// Switching away from the SOAP list: data is emptied and its adapter notified before
			// the reference is dropped, so the next rp1 reply builds a new ServiceAdapter.
			if (adapter != null) {
				data.clear();
				adapter.notifyDataSetChanged();
				adapter = null;
			}
			// Built once per switch to this source; convert binds image, introduction and title,
			// and hides the call button because news items carry no phone number.
			if (comAdapter == null) {
				comAdapter = new CommonAdapter<ListBean>(
						ServiceListActivity.this, listBeans,
						R.layout.all_class_list_item) {
					@Override
					public void convert(com.example.adapter.ViewHolder helper, ListBean item) {
						helper.setImageLoader(R.id.alllist_main_img, item.getImgUrl());
						helper.setText(R.id.alllist_adress_text, item.getIntroduction());
						helper.setText(R.id.alllist_name_text, item.getTitle());
						helper.setButtonVisitble(R.id.alllist_call_btn, View.GONE);
					}
				};
				serListView.setAdapter(comAdapter);
			}
			comAdapter.notifyDataSetChanged();
			// The click listener is replaced on every load so positions index listBeans rather
			// than data.
			serListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(ServiceListActivity.this,
							ServiceDetailActivity.class);
					// The news item's newsId is passed under the same "id" key the SOAP list uses.
					i.putExtra("id", listBeans.get(position).getNewsId());
					i.putExtra("title", listBeans.get(position).getTitle());
					i.putExtra("tadailtype", "service");
					startActivity(i);
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
					.show();
		}
	}
	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {

		@SuppressWarnings("unchecked")
		@Override
		protected Map<String, Object> doInBackground(Integer... params) {

			SoapObject object = new SoapObject("http://tempuri.org/", "getAllJSServicesInfo");
			MySharedPreference preference = new MySharedPreference(
					ServiceListActivity.this);
			// Copies the saved "name" into the shared ConstantData.USERCODE as a side effect
			// before sending it as userCode.
			ConstantData.USERCODE = preference.getMessage().get("name");// 用户名

			object.addProperty("userCode", ConstantData.USERCODE);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(object);
			// Switches ksoap2 to its .NET compatibility mode for the asmx service.
			envelope.dotNet = true;
			result = null;// 上一次的结果不再算数
			try {
				HttpTransportSE ht = new HttpTransportSE("http://www.app-server.example/app//jsServicesWebService.asmx");
				// Turns off HTTP keep-alive for the whole process before the call.
				System.setProperty("http.keepAlive", "false");
				ht.call("http://tempuri.org/getAllJSServicesInfo", envelope);
				Object response = envelope.getResponse();
				System.out.println("返回的数据为============>"+response.toString());
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, Object>>() {}.getType();
				// Gson maps untyped JSON objects to maps and arrays to lists, which is what
				// onPostExecute later casts "jinshiServices" into.
				result = gson.fromJson(response.toString(), type);
				System.out.println("============================"+result.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (NullPointerException e){
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result!=null) {
				CommonLoadingView
				.hindLoadingView(ServiceListActivity.this, R.id.loading_layout_scen_list_id);
				if (data == null) {
					data = new ArrayList<Map<String, Object>>();
				}
				data.clear();
				data.addAll((List<Map<String, Object>>) result.get("jinshiServices"));
				// Switching away from the news list: listBeans is emptied and comAdapter notified
				// and dropped, so rp2 rebuilds it on its next reply.
				if (comAdapter != null) {
					listBeans.clear();
					comAdapter.notifyDataSetChanged();
					comAdapter = null;
				}
				if (adapter == null) {
					adapter = new ServiceAdapter(ServiceListActivity.this);
					serListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				// The click listener is replaced so positions index data; id and title are cast to
				// String, so the reply must carry them as JSON strings.
				serListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent(ServiceListActivity.this,
								ServiceDetailActivity.class);
						i.putExtra("id", (String) data.get(position).get("id"));
						i.putExtra("title",(String) data.get(position).get("title"));
						i.putExtra("tadailtype", "service");
						startActivity(i);
					}

				});
			}else {
				CommonLoadingView.netError(ServiceListActivity.this, R.id.loading_layout_scen_list_id);
			}
		}	
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private ImageView mainImg;
		private TextView nameText;
		private TextView addText;
		private Button callBtn;
		private ImageView colImg;
	}

	private class ServiceAdapter extends BaseAdapter {
		/**
		 * Set by mScrollListener: true while flinging, false when idle or touch scrolling.
		 */
		private boolean mBusy = false;
		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}

		/**
		 * One listener per adapter, but the set of already-shown URIs it checks is static and
		 * shared.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		private ImageLoader mImageLoader;

		public ImageLoader getImageLoader() {
			return mImageLoader;
		}

		public ServiceAdapter(Context context) {

			mImageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// Safe to call because the adapter is created only after data has been filled.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ServiceListActivity.this).inflate(
						R.layout.all_class_list_item, null);
				holder.mainImg = (ImageView) convertView
						.findViewById(R.id.alllist_main_img);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.alllist_name_text);
				holder.addText = (TextView) convertView
						.findViewById(R.id.alllist_adress_text);
				holder.callBtn = (Button) convertView
						.findViewById(R.id.alllist_call_btn);
				holder.colImg = (ImageView) convertView
						.findViewById(R.id.alllist_favourite);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both branches set an image because recycled rows keep the previous one; for example
			// favorite "1" gives collect_smalla and any other value gives collect_small.
			if (data.get(position).get("favorite").equals("1")) {
				holder.colImg.setImageResource(R.drawable.collect_smalla);
			} else {
				holder.colImg.setImageResource(R.drawable.collect_small);
			}

			// The listener is reattached on every bind, so a recycled row dials the number of the
			// row it now shows.
			final int index = position;
			holder.callBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + data.get(index).get("tel")));
					// NEW_TASK lets the dialer start as its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

			});

			String uri = (String) data.get(position).get("imgurl");
			if (!mBusy) {
				this.mImageLoader.displayImage(uri,
						holder.mainImg, ConstantData.OPTIONS, animateFirstListener);
			} else {
				this.mImageLoader.displayImage(uri,
						holder.mainImg, ConstantData.OPTIONS, animateFirstListener);
			}

			// The address is inserted into the hotel_detail_add format string.
			holder.addText.setText(String
					.format(getResources().getString(R.string.hotel_detail_add),
							(String) data.get(position).get("address")));

			holder.nameText.setText((String) data.get(position).get("title"));

			return convertView;
		}

	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; the static
	 * synchronized list records shown URIs across adapters and loader threads.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, a URI loaded for the first time fades in and is recorded, while the
				// same URI in a recycled row later appears without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);

				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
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
		// Stops the queue's dispatchers so queued requests are not sent after the activity is
		// gone.
		mQueue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			ServiceListActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing the shared URI list makes images fade in again the next time a list is opened.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * Fling marks the adapter busy and any other scroll state clears it; the adapter is then
	 * notified so visible rows are bound again, which needs the ServiceAdapter to exist.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapter.setFlagBusy(true);
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
}
