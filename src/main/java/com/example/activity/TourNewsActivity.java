/*
 * Shows a news page in a full-screen WebView under a top bar whose title comes from the launching
 * intent's "title" extra, with a progress bar visible while each page loads. The top bar's back
 * arrow finishes the activity, and onDestroy tears the WebView down. Two AsyncTask inner classes
 * call SOAP web services: GetDataTask fetches a detail record and CollectTask saves a favorite.
 * Both parse the JSON reply with Gson into fields of the activity and read the field type, which
 * init sets from the intent: GetDataTask uses it to pick the endpoint, CollectTask to pick the
 * type code.
 */
package com.example.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/***
 * 景区新闻页面
 */
public class TourNewsActivity extends Activity implements View.OnClickListener{

	private ProgressBar progressBar;
	private CommonTopView topView;
	/**
	 * Last detail reply from GetDataTask. It is overwritten only on success, so after a caught
	 * failure the task returns the previous value, which is null on the first run.
	 */
	private Map<String, Object> result = null;
	/**
	 * Last reply from CollectTask. It is not reset before a call, so a caught failure returns
	 * whatever it held before, which is null on the first run.
	 */
	private Map<String, Object> collectRes = null;
	/**
	 * The "Detail" array of the reply. onPostExecute reads element 0, so the service must return
	 * at least one entry.
	 */
	private List<Map<String, Object>> data = null;
	private String newsId;
	/**
	 * True once the item is known to be a favorite, either from the detail reply's "favorite" flag
	 * or from a successful save.
	 */
	private boolean colFlag = false;
	private ImageView colImg;
	private WebView webView;
	/**
	 * Category key from the "tadailtype" extra. The tasks accept "service", "fun", "jour" or
	 * "shopping", and GetDataTask also accepts the numeric codes "8", "10", "9" and "11" that
	 * CollectTask sends for them.
	 */
	private String type = "";

	private ImageLoader mImageLoader;
	private final String BASE_URL = "http://app.tourclub.example/webview/block.aspx?id=";
	
	private String title;
	private CommonAlertLoading alertLoading = new CommonAlertLoading();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_tour_news);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so each resume of this screen is reported with
		// a matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init(){
		progressBar = (ProgressBar)findViewById(R.id.progressBar_webView);
		
		topView = (CommonTopView)findViewById(R.id.service_detail_topview);
		ImageView goBack = topView.getGoBack();
		goBack.setOnClickListener(this);
		
		// getExtras() is null when the intent carries no extras, so this activity must be started
		// with them. type must also be non-null, because CollectTask calls type.equals outside its
		// try block.
		type = (String)getIntent().getExtras().get("tadailtype");
		
		Log.e("url", "==================" + (String) getIntent().getExtras().get("id") + "---------------" + type + "----------" + (String) getIntent().getExtras().get("title"));
		Log.e("Tag", "!!!!!!!!!" + BASE_URL+newsId);
		title = getIntent().getStringExtra("title");
		topView.setAppTitle(title);
		webView = (WebView)findViewById(R.id.web_content);
		webView.loadUrl("http://wap.dlxww.com/news/node_4832.htm");
		
		// The client shows the progress bar when a page starts and hides it when it finishes, and
		// this also covers pages reached through links, which now load inside this view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);

			}

		});

		//设置可以支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top bar's back arrow is registered with this listener in init.
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}

	private void showShare() {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Order matters here. The view is stopped, emptied and detached from its parent, and its
		// cache and history are cleared while it is still usable. destroy() comes last because no
		// method may be called on a WebView after it.
		webView.stopLoading();
		webView.removeAllViews();
		ViewGroup parent = (ViewGroup)webView.getParent();
		parent.removeView(webView);
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
	}

	/**
	 * Saves the current item as a favorite. params[0] is the item id, sent as attId, and params[1]
	 * is its title. The reply's "success" and "mesg" drive a toast and the favorite icon.
	 */
	private class CollectTask extends AsyncTask<String, Integer, Map<String, Object>>{

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			
			//指定webservice命名空间和调用方法
			SoapObject request = new SoapObject("http://tempuri.org/", "saveFavorite");
			//指定要调用方法中的参数
			request.addProperty("userCode",ConstantData.USERCODE);
			request.addProperty("attId", params[0]);
			// If type matches none of the four keys, no "type" property is added to the request.
			if(type.equals("service")){
				request.addProperty("type", 8);//服务
			}else if(type.equals("fun")){
				request.addProperty("type", 10);//娱乐
			}else if(type.equals("jour")){
				request.addProperty("type", 9);//生态
			}else if(type.equals("shopping")){
				request.addProperty("type", 11);//购物
			}
			request.addProperty("title", params[1]);			
			//生成调用webservice方法的soap请求信息，并指定webservice版本信息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Makes ksoap2 serialize the request in the form .NET ASMX services expect, with child
			// elements in the method's namespace.
			envelope.dotNet = true;
			
			//建立http连接与调用webservice
			try {
				HttpTransportSE transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//favoriteWebService.asmx");
				// This is a JVM-wide system property, so it turns off HTTP keep-alive for every
				// later connection in the process, not just this call.
				System.setProperty("http.keepAlive", "false");
				//调用webservice方法
				transportSE.call("http://tempuri.org/saveFavorite", envelope);
				//获取返回的数据
				Object object = envelope.getResponse();
				System.out.println("返回的数据为============>"+object.toString());
				Gson gson = new Gson();
				// This local Type shadows the field type, so from here to the end of the block,
				// type is the Gson map type.
				Type type = new TypeToken<Map<String, Object>>(){}.getType();
				// Gson maps JSON objects to Map, true/false to Boolean and numbers to Double, so
				// the string checks in onPostExecute match only values the server sends as
				// strings.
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
			
			// The dialog is dismissed before any branch, so it closes on every outcome, including
			// a null result.
			alertLoading.dissmissProgressDialog();
			
			if (result != null) {
				// success must be the string "true". A JSON boolean true parses to Boolean and
				// falls to the else branch, and a missing key throws NullPointerException.
				if(result.get("success").equals("true")){
					Toast.makeText(TourNewsActivity.this, result.get("mesg").toString(), Toast.LENGTH_SHORT).show();
					colImg.setImageResource(R.drawable.collect_detail_a);
					colFlag = true;
					// Disabling the icon stops a second save of an item already marked as a
					// favorite.
					colImg.setClickable(false);
				}else{
					Toast.makeText(TourNewsActivity.this, result.get("mesg").toString(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(TourNewsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			
		}
	}	
	
	/**
	 * Fetches the detail record for the id in params[0] from the service chosen by type. On
	 * success it sets the top-bar title and the favorite state from the first entry of "Detail".
	 */
	private class GetDataTask extends AsyncTask<String, Integer, Map<String, Object>>{

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			SoapObject request;
			//指定webservice命名空间和调用方法
			request = new SoapObject("http://tempuri.org/", "getDetailByid");
			//指定要调用方法中的参数
			request.addProperty("userCode", ConstantData.USERCODE);
			request.addProperty("id", params[0]);
			
			//生成调用webservice方法的soap请求信息，并指定webservice版本信息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			//建立http连接与调用webservice
			try {
				HttpTransportSE transportSE = null;
				// Suppose type matches no branch. transportSE then stays null and call throws
				// NullPointerException, which is caught below. The task returns the previous
				// result, null on the first run, and onPostExecute shows the network-error toast.
				if (type.equals("service") || type.equals("8")) {
					transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//jsServicesWebService.asmx");
				}else if(type.equals("fun") || type.equals("10")){
					transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//jsRecreationWebService.asmx");
				}else if(type.equals("jour") || type.equals("9")){
					transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//jsEcologyWebService.asmx");
				}else if(type.equals("shopping") || type.equals("11")){
					transportSE = new HttpTransportSE("http://www.tourclub.example/tourapp//jsShopWebService.asmx");
				}
				
				System.setProperty("http.keepAlive", "false");
				//调用webservice方法
				transportSE.call("http://tempuri.org/getDetailByid", envelope);
				//获取返回的数据
				Object object = envelope.getResponse();
				System.out.println("返回的数据为============>"+object.toString());
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, Object>>(){}.getType();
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
				// Gson turns the "Detail" JSON array into a List of Maps. If the key is absent,
				// data is null and the next line throws.
				data = (List<Map<String, Object>>) result.get("Detail");
				Log.e("urldata-------------------"+data.size());
				topView.setAppTitle((String) data.get(0).get("title"));
				
				mImageLoader = ImageLoader.getInstance();
				//收藏
				if (data.get(0).get("favorite").equals("1")) {
					colFlag = true;
					colImg.setImageResource(R.drawable.collect_detail_a);
				}
			
			}else {
				Toast.makeText(TourNewsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
}
