/*
 * Shows this month's most popular places in a list loaded once from a SOAP web service whose reply
 * is a JSON object. onCreate shows a loading view and starts GetDataTask, whose background step
 * reads the saved user code, calls the service and parses the reply into a Map. onPostExecute
 * takes the "hotForMonthInfo" rows into data, then attaches MonthAdapter, the scroll listener and
 * a click handler that opens a scene, food or hotel detail screen by each row's type. The fields
 * result and data are shared between the task and the adapter, which is created only after data is
 * set. A static list of already-shown image addresses decides which thumbnails fade in.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.provider.ConstantData;
import com.example.provider.MySharedPreference;
import com.example.scene.activity.SceneDetailActivity;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class HotMonthActivity extends Activity implements View.OnClickListener {

	// 景区列表
	private ListView sceListView;

	private MonthAdapter adapter;
	/**
	 * Written by the background task and handed to onPostExecute; it stays null when the call or
	 * parsing fails, which onPostExecute treats as a network error.
	 */
	private Map<String, Object> result = null;
	/**
	 * Rows from the "hotForMonthInfo" key, each a Map read by the adapter, the click handler and
	 * the call button through keys such as title, id, type, tel, imgurl, address, level and
	 * favorite.
	 */
	private List<Map<String, Object>> data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hotmonth_list);

		CommonTopView topView = (CommonTopView) findViewById(R.id.hotmonth_list_topview);
		topView.setAppTitle("本月最热");

		ImageView goBack = topView.getGoBack();
		goBack.setOnClickListener(this);

		// 景区列表
		sceListView = (ListView) findViewById(R.id.hotmonth_listview);

		// 显示加载
		CommonLoadingView.showLoadingView(HotMonthActivity.this,
				R.id.loading_layout_hot_month_id);

		// The Integer argument is not read by doInBackground.
		new GetDataTask().execute(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
	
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

	@Override
	public void onBackPressed() {
		// Clearing the static list makes thumbnails fade in again on the next visit; the top-bar
		// back button calls finish directly and leaves the list as it is.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Integer... params) {

			// 创建一个SOAP webservice service对象
			String methodName = "getAllHotForMonthData";
			String nameSpace = "http://tempuri.org/";
			SoapObject service = new SoapObject(nameSpace, methodName);

			MySharedPreference mySharedPreference = new MySharedPreference(HotMonthActivity.this);
			// This writes the static ConstantData.USERCODE, a field reachable outside this
			// activity, before the value is sent as the userCode parameter.
			ConstantData.USERCODE = mySharedPreference.getMessage().get("name");
			// 添加webservice参数
			service.addProperty("userCode", ConstantData.USERCODE);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(service);
			// dotNet makes ksoap2 encode parameters the way an ASP.NET service expects; the
			// SOAPAction passed to call below is the namespace followed by the method name.
			envelope.dotNet = true;
			try {
				HttpTransportSE ht = new HttpTransportSE("http://www.tour-club.example/app//mainInfoWebService.asmx");
				// 关闭keep-alive
				System.setProperty("http.keepAlive", "false");
				ht.call(nameSpace + methodName, envelope);
				Object response = envelope.getResponse();
				System.out.println("返回的数据为============>" + response.toString());
				// 解析得出的Json数据
				Gson gson = new Gson();
				TypeToken<Map<String, Object>> token = new TypeToken<Map<String, Object>>() {
				};
				Type type = token.getType();

				// For Map<String, Object> Gson turns JSON arrays into Lists and objects into Maps,
				// which the cast in onPostExecute relies on; JSON numbers become Double, so the
				// String casts in the adapter need string-valued fields.
				result = gson.fromJson(response.toString(), type);
				System.out
						.println("============================" + result.toString());

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();

			}

			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				CommonLoadingView.hindLoadingView(HotMonthActivity.this,
						R.id.loading_layout_hot_month_id);
				// Unchecked cast: the value must be a JSON array of objects; if the key is absent,
				// data is null.
				data = (List<Map<String, Object>>) result.get("hotForMonthInfo");
				adapter = new MonthAdapter(HotMonthActivity.this);
				sceListView.setAdapter(adapter);
				// Attached only after adapter is assigned, since onScrollStateChanged calls the
				// adapter without a null check.
				sceListView.setOnScrollListener(mScrollListener);
				sceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Type "1" opens a scene and "3" a restaurant; every other value goes to
						// the hotel screen. The test compares text, so a numeric 1 that Gson read
						// as 1.0 would also reach the hotel screen.
						if (data.get(position).get("type").toString()
								.equals("1")) {
							Intent intent = new Intent(HotMonthActivity.this,
									SceneDetailActivity.class);
							intent.putExtra("id", (String) data.get(position)
									.get("id"));
							intent.putExtra("title", (String) data
									.get(position).get("title"));
							startActivity(intent);

						} else if (data.get(position).get("type").toString()
								.equals("3")) {
							Intent intent = new Intent(HotMonthActivity.this,
									FoodRestActivity.class);
							intent.putExtra("id", (String) data.get(position)
									.get("id"));
							intent.putExtra("title", (String) data
									.get(position).get("title"));
							startActivity(intent);
						} else {
							Intent intent = new Intent(HotMonthActivity.this,
									HotelDetailActivity.class);
							intent.putExtra("id", (String) data.get(position)
									.get("id"));
							intent.putExtra("title", (String) data
									.get(position).get("title"));
							startActivity(intent);
						}
					}
				});
			} else {
				CommonLoadingView.netError(HotMonthActivity.this,
						R.id.loading_layout_hot_month_id);
			}
		}
	}

	/**
	 * 内部类适配器
	 */
	private class MonthAdapter extends BaseAdapter {

		private ImageLoader mImageLoader;
		private boolean mBusy = false;

		/**
		 * Set by the scroll listener: true only while the list is flinging.
		 */
		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}

		public ImageLoader getImageLoader() {
			return mImageLoader;
		}

		public MonthAdapter(Context context) {

			mImageLoader = ImageLoader.getInstance();
		}

		/**
		 * Each adapter has its own listener instance, but they all share the static
		 * displayedImages list.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(HotMonthActivity.this)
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
				viewHolder.levelText = (TextView) convertView
						.findViewById(R.id.alllist_level_text);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			// "1" shows the filled icon; the else branch resets a recycled row that may still
			// carry the previous row's icon. A row without a favorite value throws here.
			if (data.get(position).get("favorite").equals("1")) {
				viewHolder.colImg.setImageResource(R.drawable.collect_smalla);				
			}else {
				viewHolder.colImg
				.setImageResource(R.drawable.collect_small);
			}

			final int itemPosition = position;
			// A new listener is set on every bind and captures this row's position, so a recycled
			// button dials the row it now shows. DIAL only fills the dialer with the number,
			// without placing the call.
			viewHolder.callBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent phoneintent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + data.get(itemPosition).get("tel")));
					phoneintent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneintent);
				}
			});

			// 异步加载图片
			String url = (String) data.get(position).get("imgurl");

			if (!this.mBusy) {

				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, animateFirstListener);
			} else {

				mImageLoader.displayImage(url, viewHolder.mainImg,
						ConstantData.OPTIONS, animateFirstListener);
			}

			viewHolder.addText.setText((String) data.get(position).get("address"));
			viewHolder.nameText.setText((String) data.get(position).get("title"));
			viewHolder.levelText.setText((String) data.get(position).get("level"));
			viewHolder.levelText.setVisibility(View.VISIBLE);
			return convertView;
		}

	}



	/**
	 * Fades a thumbnail in over 500 ms the first time its address finishes loading, and records
	 * the address so later loads show it at once until onBackPressed clears the list. A null
	 * bitmap is not recorded, so the next successful load still fades.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Views looked up once per inflated row and kept in that row's tag.
	 */
	private static class ViewHolder {
		private ImageView mainImg, colImg;
		private TextView nameText, levelText;
		private TextView addText;
		private Button callBtn;
	}
	/**
	 * 列表滚动监听
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {


		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fling marks the adapter busy, while idle and touch scrolling clear it;
			// notifyDataSetChanged after every state change rebinds the visible rows and so calls
			// displayImage for each again.
			switch (scrollState) {
				// 停止滚动
				case SCROLL_STATE_IDLE:
					adapter.setFlagBusy(false);
					break;
				// 触摸后滚动
				case SCROLL_STATE_TOUCH_SCROLL:
					adapter.setFlagBusy(false);
					break;
				// 对惯性的滚动
				case SCROLL_STATE_FLING:
					adapter.setFlagBusy(true);
					break;

				default:
					break;
			}
			adapter.notifyDataSetChanged();

		}
	};
}
