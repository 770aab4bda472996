/*
 * Shows the detail of one video, identified by the launching intent's "id" extra. A loading view
 * covers the layout until GetDataTask returns the record from a SOAP service, which then fills in
 * the title, description, upload date, view count, preview image and favorite state. GetDataTask
 * stores the parsed "Detail" list in data, which the image click and showShare read, so both need
 * a completed load. The static user code ConstantData.USERCODE, reloaded from shared preferences,
 * decides whether the favorite and share buttons call CollectTask and ShareTask. Both of these
 * tasks write their reply to the field collectRes before handing it to onPostExecute.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;
import cn.sharesdk.onekeyshare.UmengShareUtils;

import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.provider.MySharedPreference;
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

public class VideoDetailActivity extends Activity implements View.OnClickListener{

	private TextView videotitletxt,videoDetailtxt,uploadTxt,viewCountTxt,shareTxt;
	private CommonTopView topView;
	/**
	 * Detail reply of GetDataTask. It is not reset before each call, so a caught failure returns
	 * the previous value, which is null on the first load.
	 */
	private Map<String, Object> result = null;
	/**
	 * Reply of whichever of ShareTask or CollectTask ran last. Each task sets it to null before
	 * calling its service.
	 */
	private Map<String, Object> collectRes = null;
	private List<Map<String, Object>> data = null;
	/**
	 * True once the video is a favorite, either from the detail reply or from a successful save. A
	 * click on the icon while it is true only disables the icon.
	 */
	private boolean colFlag = false;
	private ImageView colImg,videoImg;
	/**
	 * One listener instance serves all image loads. The record of which images have already faded
	 * in lives in its static list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * 图片异步加载
	 */
	private ImageLoader mImageLoader;
	
	private CommonAlertLoading alertLoading = new CommonAlertLoading();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		init();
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
	
	private void init(){
		topView = (CommonTopView)findViewById(R.id.video_detail_topview);
		ImageView goBack = topView.getGoBack();
		goBack.setOnClickListener(this);
		
		//加载loading页面
		CommonLoadingView.showLoadingView(this, R.id.loading_layout_video_detail_id, R.id.video_detail_layout);
		//登陆id
		MySharedPreference sharedPreference = new MySharedPreference(VideoDetailActivity.this);
		// USERCODE is a static shared by the whole app, so this overwrites the value other screens
		// see with the "name" entry from shared preferences. A null or empty value counts as not
		// logged in in onClick.
		ConstantData.USERCODE = sharedPreference.getMessage().get("name"); 
		
		System.out.println("2222222"+ConstantData.USERCODE+ConstantData.USERCODE+ConstantData.USERCODE+ConstantData.USERCODE);

		videotitletxt = (TextView)findViewById(R.id.video_detail_title);
		videoDetailtxt = (TextView)findViewById(R.id.video_detail_text);
		uploadTxt = (TextView)findViewById(R.id.video_detail_uploaddate);
		viewCountTxt = (TextView)findViewById(R.id.video_detail_viewcount);
		
		videoImg = (ImageView)findViewById(R.id.video_detail_img);
		colImg = (ImageView)findViewById(R.id.video_detail_collect_img11);
		shareTxt = (TextView)findViewById(R.id.video_detail_share12);
		mImageLoader = ImageLoader.getInstance();
		shareTxt.setOnClickListener(this);
		videoImg.setOnClickListener(this);
		colImg.setOnClickListener(this);

		// getExtras() must be non-null. The id extra becomes params[0], and the task starts only
		// after every view above is bound, because its onPostExecute writes to them.
		new GetDataTask().execute((String)getIntent().getExtras().get("id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_detail_img:
			Intent intent = new Intent(VideoDetailActivity.this,PlayVideoActivity.class);
			// data is null until GetDataTask has succeeded, so this click depends on a finished
			// load. The "vediourl" key is read exactly as spelled in the reply.
			intent.putExtra("url", (String)data.get(0).get("vediourl"));
			startActivity(intent);
			break;
		case R.id.video_detail_collect_img11:
			// A null or empty user code counts as not logged in, and saving a favorite then only
			// shows a toast.
			if (ConstantData.USERCODE==null||ConstantData.USERCODE.equals("")) {
				Toast.makeText(VideoDetailActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();
			}else {
				if (colFlag) {
					colImg.setClickable(false);
				}else {
					
					// This dialog is closed in CollectTask.onPostExecute, whatever the outcome.
					alertLoading.showProgressDialog(VideoDetailActivity.this, R.string.common_request_loading, false);
					
					// The argument order must match CollectTask: the id first, sent as attId, then
					// the title.
					new CollectTask().execute((String)getIntent().getExtras().get("id"),(String)getIntent().getExtras().get("title"));

				}
			}
			
			
			break;
		case R.id.video_detail_share12:
			// Without a login, the share panel still opens but no share is recorded with the
			// service.
			if (ConstantData.USERCODE==null||ConstantData.USERCODE.equals("")) {
				showShare();
			}else {

				// ShareTask runs in the background, so showShare opens the panel without waiting
				// for the service's reply toast.
				new ShareTask().execute((String)getIntent().getExtras().get("id"),(String)getIntent().getExtras().get("title"));
				showShare();

			}
		
			break;
		case R.id.goback:
			// Finishing here does not go through onBackPressed, so displayedImages is not cleared
			// on this path.
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Clearing the static list makes each image fade in again the next time a detail screen
		// shows it.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * Reads the title from the text view and the URL from data, so it needs a completed
	 * GetDataTask. The share click above calls it whether or not the user is logged in.
	 */
	private void showShare() {
		new UmengShareUtils(this, null,
				getString(R.string.app_name),
				videotitletxt.getText().toString(),
				(String) data.get(0).get("vediourl"),
				(String) data.get(0).get("vediourl"));
	}
	
	/**
	 * Static, so the URI list is shared by all instances of this activity and outlives each one
	 * until onBackPressed clears it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The synchronized wrapper makes each single call atomic. The contains-then-add in
		 * onLoadingComplete, however, is two separate calls.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms only on its first successful load. For example,
				// reopening the same video through the top-bar back path shows its image at once,
				// with no fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	
	/**
	 * Records a share of this video with the service. params[0] is the id, sent as attId, and
	 * params[1] is the title. The type is fixed at 12, the same code CollectTask sends.
	 */
	private class ShareTask extends AsyncTask<String, Integer, Map<String, Object>>{

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			//指定webservice命名空间和调用方法
			SoapObject request = new SoapObject("http://tempuri.org/", "saveShare");
			//指定要调用方法中的参数
			request.addProperty("userCode",ConstantData.USERCODE);
			request.addProperty("attId", params[0]);
			request.addProperty("type", 12);
			request.addProperty("title", params[1]);	
			System.out.println("userCode"+ConstantData.USERCODE+"attId"+params[0]+"title"+params[1]);
			//生成调用webservice方法的soap请求信息，并指定webservice版本信息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			//建立http连接与调用webservice
			collectRes = null;// 上一次的结果不再算数
			try {
				HttpTransportSE transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//sharesWebService.asmx");
				// JVM-wide setting: keep-alive stays off for every later HTTP connection in the
				// process.
				System.setProperty("http.keepAlive", "false");
				//调用webservice方法
				transportSE.call("http://tempuri.org/saveShare", envelope);
				//获取返回的数据
				Object object = envelope.getResponse();
				System.out.println("返回的数据为============>"+object.toString());
				Gson gson = new Gson();
				// The local Type only names the Gson target. Gson turns JSON booleans into Boolean
				// and numbers into Double, so success must arrive as the string "true" to take the
				// first branch.
				Type type = new TypeToken<Map<String, Object>>(){}.getType();
				collectRes = gson.fromJson(object.toString(), type);
				System.out.println("============================"+collectRes.toString());

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
			// On a caught exception collectRes is still null, which onPostExecute reports.
			return collectRes;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			
			if (result != null) {
				// Both branches show the service's mesg. A missing mesg key throws
				// NullPointerException on toString.
				if(result.get("success").equals("true")){
					Toast.makeText(VideoDetailActivity.this, result.get("mesg").toString(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(VideoDetailActivity.this, result.get("mesg").toString(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(VideoDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	
	
	/**
	 * Saves the video as a favorite with the same parameters as ShareTask. On success it swaps in
	 * the filled icon, sets colFlag and disables the icon, so the video cannot be saved twice.
	 */
	private class CollectTask extends AsyncTask<String, Integer, Map<String, Object>>{

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			
			//指定webservice命名空间和调用方法
			SoapObject request = new SoapObject("http://tempuri.org/", "saveFavorite");
			//指定要调用方法中的参数
			request.addProperty("userCode",ConstantData.USERCODE);
			request.addProperty("attId", params[0]);
			request.addProperty("type", 12);
			request.addProperty("title", params[1]);	

			//生成调用webservice方法的soap请求信息，并指定webservice版本信息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			//建立http连接与调用webservice
			collectRes = null;// 上一次的结果不再算数
			try {
				HttpTransportSE transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//favoriteWebService.asmx");
				System.setProperty("http.keepAlive", "false");
				//调用webservice方法
				transportSE.call("http://tempuri.org/saveFavorite", envelope);
				//获取返回的数据
				Object object = envelope.getResponse();
				System.out.println("返回的数据为============>"+object.toString());
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, Object>>(){}.getType();
				collectRes = gson.fromJson(object.toString(), type);
				System.out.println("============================"+collectRes.toString());

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
			return collectRes;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			
			alertLoading.dissmissProgressDialog();
			
			if (result != null) {
				// A JSON boolean true parses to Boolean, so it lands in the else branch, which
				// still shows the service's message.
				if(result.get("success").equals("true")){
					Toast.makeText(VideoDetailActivity.this, result.get("mesg").toString(), Toast.LENGTH_SHORT).show();
					colImg.setImageResource(R.drawable.collect_detail_a);
					colFlag = true;
					colImg.setClickable(false);
				}else{
					Toast.makeText(VideoDetailActivity.this, result.get("mesg").toString(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(VideoDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	
	
	/**
	 * Loads the video's detail from its own service. It reloads USERCODE from shared preferences
	 * on the worker thread and sends it as userCode, along with params[0] as the id.
	 */
	private class GetDataTask extends AsyncTask<String, Integer, Map<String, Object>>{

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			//指定webservice命名空间和调用方法
			SoapObject request = new SoapObject("http://tempuri.org/", "getDetailByid");
			//指定要调用方法中的参数
			MySharedPreference sharedPreference = new MySharedPreference(VideoDetailActivity.this);
			ConstantData.USERCODE = sharedPreference.getMessage().get("name"); 
			request.addProperty("userCode",ConstantData.USERCODE);
			request.addProperty("id", params[0]);
			
			//生成调用webservice方法的soap请求信息，并指定webservice版本信息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			//建立http连接与调用webservice
			try {
				HttpTransportSE transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//jsCharismaWebService.asmx");
				System.setProperty("http.keepAlive", "false");
				//调用webservice方法
				transportSE.call("http://tempuri.org/getDetailByid", envelope);
				//获取返回的数据
				Object object = envelope.getResponse();
				System.out.println("返回的数据为============>"+object.toString());
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, Object>>(){}.getType();
				// result is not cleared before the call, so on a caught exception the task returns
				// the previous reply, or null on the first run.
				result = gson.fromJson(object.toString(), type);
				System.out.println("============================"+result.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Detail must hold at least one entry, because every field below is read from
				// entry 0.
				data = (List<Map<String, Object>>) result.get("Detail");
				topView.setAppTitle((String) data.get(0).get("title"));
				// The loading view is hidden before the fields are filled, and the title is also
				// shown in the top bar.
				CommonLoadingView.hindLoadingView(VideoDetailActivity.this, R.id.loading_layout_video_detail_id, R.id.video_detail_layout);
				
				// animateFirstListener fades the image in only the first time this URI is shown.
				mImageLoader.displayImage((String) data.get(0).get("imgurl"), videoImg, ConstantData.OPTIONS, animateFirstListener);
				videotitletxt.setText((String) data.get(0).get("title"));
				videoDetailtxt.setText((String) data.get(0).get("description"));
				// The String casts require uploadDate and viewCount to arrive as JSON strings,
				// because a JSON number parses to Double and the cast throws ClassCastException.
				// Each value fills the format placeholder of its string resource.
				uploadTxt.setText(String.format(getResources().getString(R.string.scendetail_upload_string),(String) data.get(0).get("uploadDate")));
				viewCountTxt.setText(String.format(getResources().getString(R.string.scendetail_viewcount_string),(String) data.get(0).get("viewCount")));
				//收藏
				if (data.get(0).get("favorite").equals("1")) {
					colFlag = true;
					colImg.setImageResource(R.drawable.collect_detail_a);
				}
			
			}else {
				// On a null reply, netError is called with the same two layout ids in place of
				// hindLoadingView.
				CommonLoadingView.netError(VideoDetailActivity.this, R.id.loading_layout_video_detail_id, R.id.video_detail_layout);
				
			}
			
		}
	}
}
