/*
 * Shows a list of news items fetched as JSON from a fixed category endpoint and opens a detail
 * screen for the tapped item. onCreate shows a loading view and calls submit, which queues a
 * Volley request. On a parsed response it stores the bean in xinwenBean, then builds JourAdapter
 * and attaches the scroll and click listeners, all of which read that shared field. The scroll
 * listener flips the adapter's busy flag and refreshes the rows. GetDataTask separately makes a
 * SOAP call and converts the reply into a map.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.XinwenBean;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.provider.MySharedPreference;
import com.example.util.Utils;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SiJiActivity2 extends Activity implements View.OnClickListener{

	/**
	 * Created in onCreate and stopped in onDestroy.
	 */
	private RequestQueue mQueue;
	private ListView jourListView;
	private JourAdapter adapter;
	/**
	 * Stays null until a response parses; the adapter and the item click listener read it each
	 * time they run instead of keeping their own copy.
	 */
	private XinwenBean xinwenBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scencelist);
		CommonTopView commonTopView = (CommonTopView) findViewById(R.id.scence_list_topview);
		commonTopView.setAppTitle("特色温泉");
		ImageView backView = commonTopView.getGoBack();
		backView.setOnClickListener(this);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group_scencelist);
		radioGroup.setVisibility(View.GONE);
		// The loading view is hidden only in the success branch of submit, so it stays visible
		// after an error response or a null parse.
		CommonLoadingView.showLoadingView(SiJiActivity2.this, R.id.loading_layout_scen_list_id);
		jourListView = (ListView) findViewById(R.id.scence_listview);
		mQueue = Volley.newRequestQueue(SiJiActivity2.this);
		// The request runs asynchronously, so onCreate returns before any list data exists.
		submit();
	}
	private void submit() {
		String url ="http://www.news-host.example/dllvxhapp/common.ashx?action=newsList&categoryId=175";

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A null result is handled below the same way as a network error.
				xinwenBean = Utils.fromJson(response.toString(),XinwenBean.class);
				if(xinwenBean!=null){
					CommonLoadingView.hindLoadingView(SiJiActivity2.this, R.id.loading_layout_scen_list_id);
					// The adapter is created only here, and the scroll listener that dereferences
					// it is attached right after, so it is never called before the adapter exists.
					adapter = new JourAdapter(SiJiActivity2.this);
					jourListView.setAdapter(adapter);
					jourListView.setOnScrollListener(mScrollListener);

					jourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(SiJiActivity2.this, ServiceDetailActivity.class);
							// The click position indexes the same list that getCount sizes, so row
							// n maps to list element n.
							intent.putExtra("id", xinwenBean.getResult().getList().get(position).getNewsId());
							intent.putExtra("title", xinwenBean.getResult().getList().get(position).getTitle());
							intent.putExtra("type", "jour");
							startActivity(intent);
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
				Log.e("TAG", error.getMessage(), error);
			}
		});
		mQueue.add(stringRequest);
	}
	/**
	 * 判断滚动的状态
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A fling sets the busy flag; idle and touch scrolling clear it.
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
			// Runs after every scroll state change, so the visible rows are rebound with the new
			// flag.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so queued requests are no longer processed
		// after the screen is gone.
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
	/**
	 * Caches the child views of one row; it is stored as the row view's tag so recycled rows skip
	 * the findViewById lookups.
	 */
	private static class ViewHolder {

		private ImageView mainImg;
		private ImageView colImg;
		private TextView nameText;
		private TextView addText;
		private Button callBtn;
	}
	/**
	 * Reads xinwenBean at call time, so it reflects whatever bean the latest response stored.
	 */
	private class JourAdapter extends BaseAdapter {
		private boolean mBusy = false;
		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}
		private ImageLoader mImageLoader;

		public JourAdapter(Context context) {
			mImageLoader = ImageLoader.getInstance();

		}
		public ImageLoader getImageLoader() {
			return mImageLoader;
		}
		/**
		 * One row per list element; for example, a list of 12 news items yields 12 rows.
		 */
		public int getCount() {
			return  xinwenBean.getResult().getList().size();
		}
		/**
		 * Returns the position itself rather than the bean, and callers index the list with it.
		 */
		public Object getItem(int position) {

			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means a new row must be inflated; otherwise the recycled row's
			// holder is fetched from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SiJiActivity2.this).inflate(R.layout.all_class_list_item, null);
				holder.mainImg = (ImageView) convertView.findViewById(R.id.alllist_main_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.alllist_name_text);
				holder.addText = (TextView) convertView.findViewById(R.id.alllist_adress_text);
				holder.callBtn = (Button) convertView.findViewById(R.id.alllist_call_btn);
				holder.colImg = (ImageView) convertView.findViewById(R.id.alllist_favourite);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reset on every bind because a recycled row keeps whatever its previous item set.
			holder.colImg.setImageResource(R.drawable.collect_small);
			holder.callBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			String imageUrl = xinwenBean.getResult().getList().get(position).getImgUrl();
			if (!mBusy) {
				mImageLoader.displayImage(imageUrl, holder.mainImg, ConstantData.OPTIONS, null);
			} else {
				mImageLoader.displayImage(imageUrl, holder.mainImg, ConstantData.OPTIONS, null);
			}
			// The introduction is inserted into the hotel_detail_add string template before
			// display.
			holder.addText.setText(String.format(getResources().getString(R.string.hotel_detail_add), xinwenBean.getResult().getList().get(position).getIntroduction()));
			holder.nameText.setText(xinwenBean.getResult().getList().get(position).getTitle());
			return convertView;
		}
	}
	/**
	 * Calls a SOAP service with the stored user name and returns the reply parsed as a JSON map,
	 * or null if any caught exception occurs.
	 */
	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {
		
		@Override
		protected Map<String, Object> doInBackground(Integer... params) {

			String nameSpace = "http://tempuri.org/";
			String methodName = "getAllJSEcologyInfo";
			// 创建SoapObject对象
			SoapObject soapObject = new SoapObject(nameSpace, methodName);
			MySharedPreference preference = new MySharedPreference(SiJiActivity2.this);
			// Copies the "name" preference into the shared ConstantData.USERCODE before sending it
			// as the userCode property.
			ConstantData.USERCODE=preference.getMessage().get("name");
			soapObject.addProperty("userCode", ConstantData.USERCODE);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(soapObject);
			// Makes ksoap2 encode the request in the style .NET web services expect.
			envelope.dotNet = true;

			HttpTransportSE transport = null;
			Map<String, Object> map = null;

			try {
				// 发送请求
				transport = new HttpTransportSE("http://www.news-host.example/dllvxhapp//jsEcologyWebService.asmx");
				// This is a JVM-wide system property, so it turns off HTTP keep-alive for every
				// connection in the process, not just this call.
				System.setProperty("http.keepAlive", "false");
				transport.call(nameSpace + methodName, envelope);
				// 获取返回数据
		         Object obj = envelope.getResponse();
		         System.out.println("返回的数据为============>" + obj.toString());
		         Gson gson = new Gson();
		         // The TypeToken keeps the generic Map type, which erasure would otherwise lose,
		         // so Gson builds a Map of String to Object.
		         Type type = new TypeToken<Map<String, Object>>() {}.getType();
		         map = gson.fromJson(obj.toString(), type);
		         System.out.println("============================" + map.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
		}
	}
}
