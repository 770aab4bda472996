/*
 * Shows the start-page layout for three seconds, then fetches the main-page JSON with Volley and
 * parses it with Gson into a MainBean. From the first twelve main-page items it builds a table
 * that maps each item id to a list activity and a detail activity, and stores that table on the
 * application instance. It then reads the push notification's extras and opens the detail activity
 * whose item id equals the pushed channelId. setdata() must run before toJpush(), because the
 * lookup walks the table that setdata() fills.
 */
package com.example.jpush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.activity.ApplyActivity;
import com.example.activity.MipcaActivityCapture;
import com.example.activity.ServiceDetailActivity;
import com.example.activity.ServiceListActivity;
import com.example.activity.refresh.NoTabListActivity;
import com.example.activity.refresh.ShengTaiListActivity;
import com.example.bean.MainBean;
import com.example.bean.ToActivityBean;
import com.example.convenient.GovListActivity;
import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.scene.activity.JScenceListActivity;
import com.example.scene.activity.SceneDetailActivity;
import com.example.traffic.HcpSearchActivity;
import com.example.update.MyApplication;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送跳转页面：延时加载主页数据后，根据极光推送的参数打开对应的详情页面
 */

public class TestActivity extends Activity {
	/**
	 * Volley queue created in onCreate; submit() adds the single main-page request to it.
	 */
	private RequestQueue mQueue;
	MainBean mainbean;
	List<ToActivityBean> toActivity;
	MyApplication myApplication;
	/**
	 * Filled from the push extras in toJpush() and forwarded to the detail page as the "id" extra.
	 */
	String id = null;
	String agentId = null;
	String type = null;
	/**
	 * Fires once, three seconds after onCreate, whatever the message code. finish() runs right
	 * after the request is queued, so the lookup and startActivity happen later, when the response
	 * is delivered.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			submit();
			finish();
		};
	};

	/**
	 * Main-page endpoint whose response supplies the item ids that the push channelId is matched
	 * against.
	 */
	String url = "http://www.travelapp.example/app/main.ashx?action=mainPage";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_start_page);
		// The three-second delay keeps the start page visible before any network work begins.
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}
	

	private void submit() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("url", "response"+response);
				// Parsing, table building and navigation all start from this successful-response
				// callback.
				parseData(response);
			}
		}, new Response.ErrorListener() {
			@SuppressLint("ShowToast")
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(TestActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(stringRequest);
	}

	protected void parseData(String response) {
		Gson gson = new Gson();
		// Gson returns null for an empty body, which reaches the else branch. A body that is not
		// valid JSON throws here instead.
		mainbean = gson.fromJson(response, MainBean.class);
		if (mainbean != null) {
			setdata();
			toJpush();
		} else {
			Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 接收极光传递过来的参数，根据channelId找到对应的一类，
	 *                     跳转到该类的详情页面
	 */
	private void toJpush() {
		// The push payload arrives as extras on the intent that launched this activity.
		Intent intent = getIntent();
		if (intent != null) {
			String title = null, content = null, extras = null;
			Bundle bundle = getIntent().getExtras();
			// 获取标题
			title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			// 获取内容
			content = bundle.getString(JPushInterface.EXTRA_ALERT);
			// 获取附加字段
			extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			
			// The "extras" string must be a JSON object. optString gives "" for a missing key. If
			// parsing fails, type stays null, and since String.equals(null) is false, nothing is
			// opened.
			try {
				JSONObject json = new JSONObject(extras);
				id = json.optString("id");
				type = json.optString("channelId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The first entry whose type matches and which has a detail class wins. Entries with a
		// null datilClass (apply, scan, live, government, safety) are skipped even on a match.
		// Example: if channelId equals item 3's id, ServiceDetailActivity opens with tadailtype
		// "fun".
		for(int i = 0; i<toActivity.size(); i++){
			if(toActivity.get(i).type.equals(type)){
				if(toActivity.get(i).datilClass != null){
					Intent in = new Intent(this,toActivity.get(i).datilClass);
					// NEW_TASK together with CLEAR_TOP lets the detail page start cleanly while
					// this activity is finishing.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					in.putExtra("id", id);
					// Entries 0–2 set no datilparams in setdata(), so for them this forwards
					// whatever the bean holds by default.
					in.putExtra("tadailtype", toActivity.get(i).datilparams);
					startActivity(in);
					break;
				}
			}
			
		}
		
	}


	/**
	 * 数据的设置 一级部分
	 */
	private void setdata() {
		// Rebuilt on every successful response. getMainPage() must hold at least twelve items,
		// because indices 0–11 are read by fixed position and a shorter list throws.
		toActivity = new ArrayList<ToActivityBean>();
		// 景点
		ToActivityBean scen = new ToActivityBean();
		scen.className = JScenceListActivity.class;
		scen.datilClass = SceneDetailActivity.class;
		// An entry's type is the server id of the main-page item at that index; it is the value
		// compared against the pushed channelId.
		scen.type = mainbean.getMainPage().get(0).getId();
		scen.title = mainbean.getMainPage().get(0).getTitle();
		scen.params = "scence";// 跳转的时候的参数 景点
		toActivity.add(scen);

		// 餐饮
		ToActivityBean cater = new ToActivityBean();
		cater.className = JScenceListActivity.class;
		cater.datilClass = FoodRestActivity.class;
		cater.type = mainbean.getMainPage().get(1).getId();
		cater.title = mainbean.getMainPage().get(1).getTitle();
		cater.params = "cate";// 跳转的时候的参数 餐饮
		toActivity.add(cater);

		// 酒店
		ToActivityBean hotel = new ToActivityBean();
		hotel.className = JScenceListActivity.class;// 列表界面
		hotel.datilClass = HotelDetailActivity.class;
		hotel.type = mainbean.getMainPage().get(2).getId();
		hotel.title = mainbean.getMainPage().get(2).getTitle();
		hotel.params = "hotel";// 跳转的时候的参数 酒店
		
		toActivity.add(hotel);

		//娱乐
		ToActivityBean fun = new ToActivityBean();
		// Entertainment, shopping, industry and ecology share ServiceDetailActivity and are told
		// apart only by datilparams.
		fun.className = NoTabListActivity.class;
		fun.datilClass = ServiceDetailActivity.class; 
		fun.type = mainbean.getMainPage().get(3).getId();
		fun.title = mainbean.getMainPage().get(3).getTitle();
		fun.params = "4";//跳转的时候的参数，娱乐
		fun.datilparams = "fun";
		toActivity.add(fun);
		//购物
		ToActivityBean shop = new ToActivityBean();
		shop.className = NoTabListActivity.class;
		shop.datilClass = ServiceDetailActivity.class; 
		shop.type = mainbean.getMainPage().get(4).getId();
		shop.title = mainbean.getMainPage().get(4).getTitle();
		shop.params = "5";//跳转的时候的参数，购物
		shop.datilparams = "shopping";
		toActivity.add(shop);
		
		//行业
		ToActivityBean service = new ToActivityBean();
		service.className = ServiceListActivity.class;
		service.datilClass = ServiceDetailActivity.class; 
		service.type = mainbean.getMainPage().get(5).getId();
		service.title = mainbean.getMainPage().get(5).getTitle();
		service.params = "";//跳转的时候的参数，行业
		service.datilparams = "service";
		toActivity.add(service);
		//生态
		ToActivityBean eco = new ToActivityBean();
		eco.className = ShengTaiListActivity.class;
		eco.datilClass = ServiceDetailActivity.class;
		eco.type = mainbean.getMainPage().get(6).getId();
		eco.title = mainbean.getMainPage().get(6).getTitle();
		eco.params = "7";//跳转的时候的参数 生态
		eco.datilparams = "jour";
		toActivity.add(eco);
		
		//申请
		ToActivityBean apply = new ToActivityBean();
		apply.className = ApplyActivity.class;//你跳的页面
		apply.datilClass = null;// 就是详情页面
		apply.type = mainbean.getMainPage().get(7).getId();
		apply.title = mainbean.getMainPage().get(7).getTitle();
		apply.params = "";//参数
		toActivity.add(apply);
		
		//扫码
		ToActivityBean scanning = new ToActivityBean();
		scanning.className = MipcaActivityCapture.class;//你跳的页面
		scanning.datilClass = null;// 就是详情页面
		scanning.type = mainbean.getMainPage().get(8).getId();
		scanning.title = mainbean.getMainPage().get(8).getTitle();
		scanning.params = "";//参数
		toActivity.add(scanning);
		//直播
		ToActivityBean live = new ToActivityBean();
		// Both classes are null, so this entry can never be a push target.
		live.className = null;//你跳的页面
		live.datilClass = null;// 就是详情页面
		live.type = mainbean.getMainPage().get(9).getId();
		live.title = mainbean.getMainPage().get(9).getTitle();
		live.params = "";//参数
		toActivity.add(live);
		
		
		//政务
		ToActivityBean conve = new ToActivityBean();
		conve.className = GovListActivity.class;//你跳的页面
		conve.datilClass = null;// 就是详情页面
		conve.type = mainbean.getMainPage().get(10).getId();
		conve.title = mainbean.getMainPage().get(10).getTitle();
		conve.params = "";//参数
		toActivity.add(conve);
		//安全
		ToActivityBean safel = new ToActivityBean();
		safel.className = HcpSearchActivity.class;//你跳的页面
		safel.datilClass = null;// 就是详情页面
		safel.type = mainbean.getMainPage().get(11).getId();
		safel.title = mainbean.getMainPage().get(11).getTitle();
		safel.params = "";//参数
		toActivity.add(safel);
		
		// This local shadows the myApplication field, which stays unset. The table is shared
		// through the application-wide instance.
		MyApplication myApplication = MyApplication.getInstance();
		myApplication.setToActivityBeanList(toActivity);

	}
		
}
