/*
 * Builds a home screen with a grid of twelve category tiles, a banner carousel and weather header
 * above it, and an advert image below it, filled by three requests started in onCreateView. The
 * home-page reply supplies the tile titles and, through setdata, the list of ToActivityBean
 * targets that tile clicks look up by index. The grid adapter is set only after both are ready.
 * The banner callback from CommonService fills adverList and the footer image. The weather reply
 * fills four header text views and is kept for the weather screen.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.activity.ApplyActivity;
import com.example.activity.CarRentalListActivity;
import com.example.activity.GuidesListActivity;
import com.example.activity.MipcaActivityCapture;
import com.example.activity.SearchActivity;
import com.example.activity.ServiceDetailActivity;
import com.example.activity.ServiceListActivity;
import com.example.activity.TourNewsActivity;
import com.example.activity.WeatherActivity;
import com.example.activity.refresh.NoTabListActivity;
import com.example.activity.refresh.ShengTaiListActivity;
import com.example.bean.MainBean;
import com.example.bean.MainRollViewbean;
import com.example.bean.MyWeatherBean;
import com.example.bean.ToActivityBean;
import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.scene.activity.JScenceListActivity;
import com.example.scene.activity.SceneDetailActivity;
import com.example.update.MyApplication;
import com.example.util.CommonService;
import com.example.util.MyToast;
import com.example.util.OnRequestCompleteListener;
import com.example.util.RequestID;
import com.example.view.AdvertImage;
import com.example.view.GridViewWithHeaderAndFooter;
import com.example.viewpager_fragment.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/*
* 项目列表页面
* 
* */

public class AllClassesFragmentTest extends Fragment implements
		View.OnClickListener, OnRequestCompleteListener {
	/**
	 * Carries the banner and weather header and the advert footer; its adapter is set only in
	 * parseData.
	 */
	private GridViewWithHeaderAndFooter gridView;
	/**
	 * Twelve tile icons in tile order: index i here pairs with titles.get(i) in the adapter and
	 * with toActivity.get(i) in launchActivity.
	 */
	private int[] imgIds = new int[] { R.drawable.all_classes_zhusu,
			R.drawable.all_classes_gouwu, R.drawable.all_classes_yule,
			R.drawable.all_classes_zhihui, R.drawable.all_classes_shenqing,
			R.drawable.all_classes_bbs, R.drawable.all_classes_meishi,
			R.drawable.all_classes_fuwu, R.drawable.all_classes_journey,
			R.drawable.all_classes_carrental, R.drawable.all_classes_guides,
			R.drawable.all_classes_sao };
	/**
	 * Filled from the home-page reply in mainPage order; the adapter reads one title per icon, so
	 * the reply needs at least twelve entries.
	 */
	private List<String> titles;
	ConvenientBanner head_convenientBanner;
	/**
	 * Created on the first banner reply and refilled in place on every later one.
	 */
	private List<MainRollViewbean.AdvertBean> adverList;
	/**
	 * Made anew in each onCreateView, and cancelled and stopped in onDestroyView.
	 */
	private RequestQueue mQueue;
	String url = "http://www.tour-app.example/app/main.ashx?action=mainPage";
	MainBean mainbean;
	MyToast myToast;
	SimpleDraweeView gv_footer_one;
	/**
	 * Built by setdata; null until the home-page reply has been parsed.
	 */
	List<ToActivityBean> toActivity ;
	/**
	 * Holds the intent last started by a tile.
	 */
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_selection_all_classes,
				container, false);
		
		mQueue = Volley.newRequestQueue(getActivity());
		ImageView main_logn = (ImageView) rootView.findViewById(R.id.main_logn);
		main_logn.setOnClickListener(this);
		// Only the "city" key of these preferences is read here.
		sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.home_page_gridview);
		ImageView main_search_img = (ImageView) rootView.findViewById(R.id.main_search_img);
		main_search_img.setOnClickListener(this);
		LayoutInflater inflater2 = LayoutInflater.from(getActivity());
		View headView = inflater2.inflate(R.layout.gridview_header_view, null);
		View footView = inflater2.inflate(R.layout.gridview_footer_view, null);
		head_convenientBanner = (ConvenientBanner) headView.findViewById(R.id.head_convenientBanner);
		gv_footer_one = (SimpleDraweeView) footView.findViewById(R.id.gv_footer_one);
		city_tv = (TextView) headView.findViewById(R.id.city);
		air_regime  = (TextView) headView.findViewById(R.id.air_regime);
		temperature = (TextView) headView.findViewById(R.id.temperature);
		weather = (TextView) headView.findViewById(R.id.weather);
		go_weather = (RelativeLayout) headView.findViewById(R.id.go_weather);
		go_weather.setOnClickListener(this);
		// Header and footer are attached here, before parseData gives the grid its adapter.
		gridView.addHeaderView(headView);
		gridView.addFooterView(footView);
		myToast = new MyToast(getActivity());
		titles = new ArrayList<String>();
		// The listener is wired now, but tiles exist only once the adapter is set, and setdata
		// runs just before that, so a click always finds toActivity built.
		setListener();
		// Falls back to "大连" when no city is saved; the same value goes into the weather query and
		// the header label.
		city = sp.getString("city", "大连");
		// The three requests run independently and each callback updates only its own views, so
		// the order in which they finish does not matter.
		submit();// 网络请求
		CommonService commonService = new CommonService();
		// The fragment is passed as the listener, so the result comes back through
		// OnRequestComplete.
		commonService.GetMainRollView(this);// 获取图片轮播数据
		submit(city);
		return rootView;
	}
	SharedPreferences sp;
	private TextView city_tv;
	private TextView weather;
	private TextView air_regime;
	private TextView temperature;
	/**
	 * Set only by parseWeatherData and null before the weather reply arrives.
	 */
	MyWeatherBean myWeatherBean;
	String city;
	String url_weather = "http://op.juhe.cn/onebox/weather/query";
	RelativeLayout go_weather;
	/**
	 * 天气数据
	 */
	private void submit(String city) {
		Log.e("url", "url"+url_weather+"?cityname="+city);
		// Volley delivers both listeners on the main thread, so the callbacks below can change
		// views directly.
		StringRequest request = new StringRequest(Request.Method.GET, 
				url_weather+"?cityname="+city+"&key="+"YOUR_JUHE_API_KEY", new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				Log.e("url", "response" +response);
				// The reply is read once with fastjson just for error_code; zero counts as
				// success, and any other code leaves the header unchanged without a message.
				int code = (Integer) JSONObject.parseObject(response).get("error_code");
				if (code == 0) {
					parseWeatherData(response);
				}
			}
		}, new Response.ErrorListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onErrorResponse(VolleyError error) {
				// Reached only on transport or HTTP failures; a reply with a non-zero error_code
				// never gets here.
				Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(request);
	}
	/**
	 * 首页数据
	 */
	private void submit() {
		// The whole home-page payload, titles and ids for every tile, comes from this single GET
		// without parameters.
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("url", "response" + response);
						parseData(response);
					}
				}, new Response.ErrorListener() {

					@SuppressLint("ShowToast")
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}

	/**
	 * Parses the full reply with Gson and walks result, data, then pm25 or realtime.weather; a
	 * temperature of 18, for example, shows as "温度:18℃".
	 */
	private void parseWeatherData(String response) {
		Gson gson = new Gson();
		myWeatherBean = gson.fromJson(response, MyWeatherBean.class);
		// The label shows the requested city name, not a name taken from the reply.
		city_tv.setText(city);
		air_regime.setText("空气质量:"+myWeatherBean.getResult().getData().getPm25().getPm25().getQuality());
		temperature.setText("温度:"+myWeatherBean.getResult().getData().getRealtime().getWeather().getTemperature()+"℃");
		weather.setText( myWeatherBean.getResult().getData().getRealtime().getWeather().getInfo() );
	}
	/**
	 * 首页
	 * 
	 * @param response
	 */

	protected void parseData(String response) {

		// Gson returns null for an empty body, which takes the error branch below.
		mainbean = new Gson().fromJson(response, MainBean.class);
		if (mainbean != null) {

			// Appends to the list created in onCreateView, so each view gets titles from one
			// reply.
			for (int i = 0; i < mainbean.getMainPage().size(); i++) {
				titles.add(mainbean.getMainPage().get(i).getTitle());
			}
			// setdata must come before the adapter, because once tiles appear a click reads
			// toActivity by position.
			setdata();
			AllClassesAdapter imageAdapter = new AllClassesAdapter();
			gridView.setAdapter(imageAdapter);
		} else {
			Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the search icon and the weather header are handled; main_logn is registered in
		// onCreateView but falls to the default branch.
		switch (v.getId()) {
		case R.id.main_search_img:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.go_weather:
			Intent intent2 = new Intent(getActivity(), WeatherActivity.class);
			// myWeatherBean is null here if the weather reply has not yet been parsed.
			intent2.putExtra("MyWeatherBean", myWeatherBean);
			intent2.putExtra("city", city);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps a cell's two child views so a recycled cell skips findViewById.
	 */
	private static class ViewHolder {
		private ImageView img;
		private TextView titleTextView;
	}

	/*
	 * GridView加载数据的适配器
	 */
	private class AllClassesAdapter extends BaseAdapter {

		/**
		 * The tile count is fixed by the icon array, not by how many entries the reply has.
		 */
		public int getCount() {
			return imgIds.length;
		}

		/**
		 * Both return fixed values; click handling works from the position alone.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when the grid has no recycled view to offer.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.test_all_classes_gridview_item, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.gridItemImage);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.gridItemTitle);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Position 0 to 11 indexes icons and titles alike, so tile 3 shows imgIds[3] with
			// titles.get(3).
			holder.img.setImageResource(imgIds[position]);
			holder.titleTextView.setText(titles.get(position));

			return convertView;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Replies still on their way would need getActivity(), which is null once the fragment
		// leaves its activity, so they are dropped; onCreateView makes a new queue.
		mQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		mQueue.stop();
	}

	@Override
	public void OnRequestComplete(RequestID requestID, Object[] object) {
		Log.e("UID", "UID" + object.length + object[0].toString());
		// object[0] is compared by reference with the "-1" and "TimeOut" literals; those markers
		// lead to the failure toast, anything else is parsed as banner JSON.
		if (object[0] != "-1" && object[0] != "TimeOut") {
			Gson gson = new Gson();
			MainRollViewbean mainRollViewbean = gson.fromJson(object[0]
					.toString(), MainRollViewbean.class);
			// The list outlives a recreated view, so it is cleared and the banner gets only this
			// response's pages.
			if (adverList == null) {
				adverList = new ArrayList<>();
				
			}
			adverList.clear();
			adverList.addAll(mainRollViewbean.getAdvert());
			// Uses the first footer advert only, so the reply needs at least one footer entry.
			gv_footer_one.setImageURI(Uri.parse(mainRollViewbean.getFooterAdvert().get(0).getImgUrl()));
			// Runs after adverList is refilled, so setPages receives this reply's full list.
			rollView();//设置轮播数据

		} else {
			myToast.show("请求失败，请检查您的网络连接");
		}
	}

	/**
	 * 设置轮播页面数据
	 */
	private void rollView() {
		// Each page holder is a fresh AdvertImage whose click listener is empty, so tapping a
		// banner page does nothing.
		head_convenientBanner
				.setPages(new CBViewHolderCreator<AdvertImage>() {
					@Override
					public AdvertImage createHolder() {
						AdvertImage image = new AdvertImage();
						image.setOnItemClickLitener(new AdvertImage.OnItemClickLitener() {
							@Override
							public void onItemClick(View view, int position) {
								// 轮播图的点击事件
							}
						});
						return image;
					}
				}, adverList)
				.setPageIndicator(
						new int[] { R.drawable.ic_page_indicator,
								R.drawable.ic_page_indicator_focused })
				.setPageIndicatorAlign(
						ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
		// Switches to the next page every 5000 ms.
		head_convenientBanner.startTurning(5000);
		head_convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		head_convenientBanner.isTurning();
	}

	private void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// 位置12没有对应图标
				if (position == 12) {
					return;
				}
				// Switches on the icon at the clicked position; each case passes that icon's own
				// index, so tile i opens toActivity.get(i).
				switch (imgIds[position]) {
				case R.drawable.all_classes_zhusu:
					launchActivity(0);
					break;
				case R.drawable.all_classes_gouwu:
					launchActivity(1);//购物
					break;
				case R.drawable.all_classes_yule:
					launchActivity(2);
					break;
				case R.drawable.all_classes_zhihui:
					launchActivity(3);
					break;
				case R.drawable.all_classes_shenqing:
					launchActivity(4);
					break;
				case R.drawable.all_classes_bbs:
					launchActivity(5);
					break;
				case R.drawable.all_classes_meishi:
					launchActivity(6);
					break;
				case R.drawable.all_classes_fuwu:
					launchActivity(7);
					break;
				case R.drawable.all_classes_journey:
					launchActivity(8);
					break;
				case R.drawable.all_classes_carrental:
					launchActivity(9);
					break;
				case R.drawable.all_classes_guides:
					launchActivity(10);
					break;
				
				case R.drawable.all_classes_sao:
					launchActivity(11);
					break;

				default:
					break;
				}
			}
		
		});
		}
	private void launchActivity(int i){
		// A null className shows the "coming soon" toast instead of starting an activity.
		if (toActivity.get(i).className !=null) {
			Class<?> cls = toActivity.get(i).className;
			Log.e("AllClassesFragment", "cls name:"+cls.toString());
			intent = new Intent(getActivity(), cls);
			// "title" gets the home-page title, "type" the bean's params and "tadailtype" its
			// datilparams, which stays null for beans that never set it, such as the scene and
			// apply entries.
			intent.putExtra("title", toActivity.get(i).title);
			intent.putExtra("type", toActivity.get(i).params);
			intent.putExtra("tadailtype", toActivity.get(i).datilparams);
			startActivity(intent);
		}else {
			MyToast toast = new MyToast(getActivity());
			toast.show("正在努力研发中,敬请期待");
		}
	}
	/*
	 * List<ToActivityBean> toActivity; 用来存GridView
	 * 点击事件所需的Activity数据,activity包装类有 一个为activity 的类名
	 *           另一个为点详情所需的类名  
	 *           再一个为参数1（列表）
	 *           另一个为参数2（详情）
	 * 
	 * */
	private void setdata() {

		// A fresh list on each call; entries must follow imgIds order because launchActivity uses
		// one index for both, and mainPage entries 0 through 11 must exist.
		toActivity = new ArrayList<>();
		
		ToActivityBean sceneBean = new ToActivityBean();
		sceneBean.className = JScenceListActivity.class;
		sceneBean.datilClass = SceneDetailActivity.class;
		// type holds the mainPage id; launchActivity does not pass it on.
		sceneBean.type = mainbean.getMainPage().get(0).getId();
		sceneBean.title = mainbean.getMainPage().get(0).getTitle();
		// params becomes the "type" extra of the list screen.
		sceneBean.params = "scence";
		toActivity.add(sceneBean);

		ToActivityBean foodBean = new ToActivityBean();
		foodBean.className = JScenceListActivity.class;
		foodBean.datilClass = FoodRestActivity.class;
		foodBean.type = mainbean.getMainPage().get(1).getId();
		foodBean.title = mainbean.getMainPage().get(1).getTitle();
		foodBean.params = "cate";
		toActivity.add(foodBean);

		ToActivityBean hotelBean = new ToActivityBean();
		hotelBean.className = JScenceListActivity.class;
		hotelBean.datilClass = HotelDetailActivity.class;
		hotelBean.type = mainbean.getMainPage().get(2).getId();
		hotelBean.title = mainbean.getMainPage().get(2).getTitle();
		hotelBean.params = "hotel";
		toActivity.add(hotelBean);

		ToActivityBean funBean = new ToActivityBean();
		funBean.className = NoTabListActivity.class;
		funBean.datilClass = ServiceDetailActivity.class;
		funBean.type = mainbean.getMainPage().get(3).getId();
		funBean.title = mainbean.getMainPage().get(3).getTitle();
		funBean.params = "4";
		funBean.datilparams="fun";
		toActivity.add(funBean);

		ToActivityBean shoppingBean = new ToActivityBean();
		shoppingBean.className = NoTabListActivity.class;
		shoppingBean.datilClass = ServiceDetailActivity.class;
		shoppingBean.type = mainbean.getMainPage().get(4).getId();
		shoppingBean.title = mainbean.getMainPage().get(4).getTitle();
		shoppingBean.params = "5";
		shoppingBean.datilparams="shopping";
		toActivity.add(shoppingBean);
		
		ToActivityBean serviceBean = new ToActivityBean();
		serviceBean.className = ServiceListActivity.class;
		serviceBean.datilClass = ServiceDetailActivity.class;
		serviceBean.type = mainbean.getMainPage().get(5).getId();
		serviceBean.title = mainbean.getMainPage().get(5).getTitle();
		// An empty params still goes out as an empty "type" extra, not as a missing one.
		serviceBean.params = "";
		serviceBean.datilparams = "service";
		toActivity.add(serviceBean);

		ToActivityBean ecoBean = new ToActivityBean();
		ecoBean.className = ShengTaiListActivity.class;
		ecoBean.datilClass = ServiceDetailActivity.class;
		ecoBean.type = mainbean.getMainPage().get(6).getId();
		ecoBean.title = mainbean.getMainPage().get(6).getTitle();
		ecoBean.params = "7";
		ecoBean.datilparams = "jour";
		toActivity.add(ecoBean);

		ToActivityBean applyBean = new ToActivityBean();
		applyBean.className = ApplyActivity.class;
		// The apply entry has no detail screen, so datilClass stays null.
		applyBean.datilClass = null;
		applyBean.type = mainbean.getMainPage().get(7).getId();
		applyBean.title = mainbean.getMainPage().get(7).getTitle();
		applyBean.params = "";
		toActivity.add(applyBean);

		// 扫一扫类名
		ToActivityBean scanBean = new ToActivityBean();
		// The scan tile opens the capture screen with the title taken from mainPage entry 8.
		scanBean.className = MipcaActivityCapture.class;
		scanBean.datilClass = null;
		scanBean.type = mainbean.getMainPage().get(8).getId();
		scanBean.title = mainbean.getMainPage().get(8).getTitle();
		scanBean.params = "";
		toActivity.add(scanBean);
		
		//租车
		ToActivityBean carRentalBean = new ToActivityBean();
		carRentalBean.className = CarRentalListActivity.class;
		carRentalBean.datilClass = ServiceDetailActivity.class;
		carRentalBean.type = mainbean.getMainPage().get(9).getId();
		carRentalBean.title = mainbean.getMainPage().get(9).getTitle();
		// Car rental uses the same params "4" and datilparams "fun" as the fun entry.
		carRentalBean.params = "4";
		carRentalBean.datilparams="fun";
		toActivity.add(carRentalBean);
		
		// 导游
		ToActivityBean guidesBean = new ToActivityBean();
		guidesBean.className = GuidesListActivity.class;
		guidesBean.datilClass = ServiceDetailActivity.class;
		guidesBean.type = mainbean.getMainPage().get(10).getId();
		guidesBean.title = mainbean.getMainPage().get(10).getTitle();
		guidesBean.params = "4";
		guidesBean.datilparams = "fun";
		toActivity.add(guidesBean);
		
		ToActivityBean tourNewsBean = new ToActivityBean();
		tourNewsBean.className = TourNewsActivity.class;// 行业动态类名
		tourNewsBean.datilClass = ServiceDetailActivity.class;
		tourNewsBean.type = mainbean.getMainPage().get(11).getId();
		tourNewsBean.title = mainbean.getMainPage().get(11).getTitle();
		tourNewsBean.params = "";
		toActivity.add(tourNewsBean);
		// The same list is shared with the application object for use outside this fragment. This
		// needs getActivity(), so onDestroyView cancels a response that has not yet arrived.
		MyApplication myApplication = (MyApplication) getActivity().getApplication();
		myApplication.setToActivityBeanList(toActivity);
	}
}
