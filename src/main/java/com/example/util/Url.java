/*
 * Builds request URLs for the app's web service by plain string concatenation. Each builder starts
 * from a base constant, either an endpoint ending in "?" followed by an action fragment, or a
 * complete URL that already carries an action parameter. It then appends page, pageSize and any
 * filter parameters, each joined with "&". Every method is static, keeps no state and returns a
 * new String, so builders can be called in any order.
 */
package com.example.util;

import android.util.Log;

public class Url {
	/**
	 * Nine distinct consecutive int codes, 0 through 8, three for each of the SCENCE_, FOOD_ and
	 * HOTEL_ prefixes.
	 */
	public final static int SCENCE_DISTANCE = 0;
	public final static int SCENCE_PEOPLE= 1;
	public final static int SCENCE_PRICE= 2;
	public final static int FOOD_DISTANCE = 3;
	public final static int FOOD_PEOPLE = 4;
	public final static int FOOD_PRICE = 5;
	public final static int HOTEL_DISTANCE = 6;
	public final static int HOTEL_PEOPLE = 7;
	public final static int HOTEL_PRICE = 8;
	/**
	 * Action fragments have no leading separator because each builder places one directly after a
	 * base constant ending in "?". That makes the fragment the first query parameter, and every
	 * later parameter begins with "&".
	 */
	public final static String JD_LEIXING="action=getAttractionInfoByTicketType";
	public final static String JD_QUJIAN="action=getAttractionInfoListbyRange";
	public final static String JD_XINGJI="action=getAttractionInfoByLevel";
	public final static String JD_JIAGE="action=getAttractionInfoListPrice";
	public final static String JD_JULI="action=getAttInfoListJuli";
	public final static String JD_RENQI="action=getAttractionInfoListRenqi";

//景点的
	public final static String JINGDIAN="http://www.travel-guide.example/app/attractionWebService.ashx?";
	public final static String MS_RENQI="action=getRestaurantInfoListRenqi";
	public final static String MS_JULI="action=getRestaurantInfoListJuli";
	public final static String MS_JIAGE="action=getRestaurantInfoListPrice";
//美食的  
	public final static String MEISHI="http://www.travel-guide.example/app/restaurantWebService.ashx?";

	public final static String hotel_JIAGE = "action=getHotelInfoListPrice";
	public final static String hotel_JULI = "action=getHotelInfoListJuli";
	public final static String hotel_QUJIAN = "action=getHotelInfoListbyRange";
	public final static String hotel_RENQI = "action=getHotelInfoListRenqi";
	public final static String hotel_XINGJI = "action=getHotelInfoByLevel";
	//酒店的
	public final static String JIUDIAN="http://www.travel-guide.example/app/hotelWebService.ashx?";

	//娱乐  购物  名称
	public final static String mingcheng="http://www.travel-guide.example/app/attractionWebService.ashx?action=getAttractionsName";
	/**
	 * These are complete URLs with the action already in the query string, so their builders
	 * append parameters starting with "&"; mingcheng above is built the same way.
	 */
	public final static String shopping="http://www.travel-guide.example/app/jsShopWebService.ashx?action=getAllJSShopInfo";
	public final static String yule="http://www.travel-guide.example/app/jsRecreationWebService.ashx?action=getAllJSRecreationInfo";
	//生态旅游
	public final static String SHENGTAI="http://www.travel-guide.example/app/jsEcologyWebService.ashx?action=list";
	// 温泉
	public final static String wenquan="http://www.travel-guide.example/app/v25/relaxation.ashx?action=list";
	//游玩全部
	public final static String all="http://www.travel-guide.example/app/jsRecreationWebService.ashx?action=getAllJSRecreationInfo";
	//服务分类
	public final static String fuwu="http://www.travel-guide.example/app/common.ashx?action=newsList";
	//购物津师	  
	public final static int GOUWUJINSHI=5;
	//娱乐津师
	public final static int YULEJINSHI=4;
	////生态旅游	
	public final static int SHENGTAILVYOU=7;
	public final static String main="http://www.travel-guide.example/app/"; 
	
	/**
	 * Worked example: renqi_jdurl(2, 10, "u1") gives JINGDIAN +
	 * "action=getAttractionInfoListRenqi&page=2&pageSize=10&userCode=u1". String arguments are
	 * inserted exactly as given, with no escaping, and a null argument appears as the text null.
	 */
	public static String renqi_jdurl (int page,int pageSize,String userCode){
		String str=JINGDIAN+JD_RENQI+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	/**
	 * Longitude comes before latitude both in the signature and in the query; both are strings, so
	 * the caller decides how they are formatted.
	 */
	public static String juli_jdurl (int page,int pageSize,String longitude,String latitude,String userCode){
		String str=JINGDIAN+JD_JULI+"&page="+page+"&pageSize="+pageSize+"&longitude="+longitude+"&latitude="+latitude+"&userCode="+userCode;
		return str;
	}
	
	public static String jiage_jdurl (int page,int pageSize,String userCode){
		String str=JINGDIAN+JD_JIAGE+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	/**
	 * The signature puts userCode before the price bounds, matching the order in which the
	 * parameters appear in the URL.
	 */
	public static String qujian_jdurl (int page,int pageSize,String userCode,String startPrice,String endPrice){
		String str=JINGDIAN+JD_QUJIAN+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode+"&startPrice="+startPrice+"&endPrice="+endPrice;
		return str;
	}
	public static String xingji_jdurl (int page,int pageSize,String userCode,String level){
		String str=JINGDIAN+JD_XINGJI+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode+"&level="+level;
		return str;
	}
	public static String leixing_jdurl (int page,int pageSize,String userCode){
		String str=JINGDIAN+JD_LEIXING+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}

	public static String renqi_msurl (int page,int pageSize,String userCode){
		String str=MEISHI+MS_RENQI+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	public static String juli_msurl (int page,int pageSize,String longitude,String latitude,String userCode){
		String str=MEISHI+MS_JULI+"&page="+page+"&pageSize="+pageSize+"&longitude="+longitude+"&latitude="+latitude+"&userCode="+userCode;
		return str;
	}
	
	public static String jiage_msurl (int page,int pageSize,String userCode){
		String str=MEISHI+MS_JIAGE+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	
	
	public static String renqi_hotelurl (int page,int pageSize,String userCode){
		String str=JIUDIAN+hotel_RENQI+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	public static String juli_hotelurl (int page,int pageSize,String longitude,String latitude,String userCode){
		String str=JIUDIAN+hotel_JULI+"&page="+page+"&pageSize="+pageSize+"&longitude="+longitude+"&latitude="+latitude+"&userCode="+userCode;
		// Logs the finished URL at error level under the tag "url" before returning it; no other
		// builder here logs.
		Log.e("url", "--------------------------------"+str);
		return str;
	}
	
	public static String jiage_hotelurl (int page,int pageSize,String userCode){
		String str=JIUDIAN+hotel_JIAGE+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	public static String qujian_hotelurl (int page,int pageSize,String userCode,String startPrice,String endPrice){
		String str=JIUDIAN+hotel_QUJIAN+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode+"&startPrice="+startPrice+"&endPrice="+endPrice;
		return str;
	}
	public static String xingji_hotelurl (int page,int pageSize,String userCode,String level){
		String str=JIUDIAN+hotel_XINGJI+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode+"&level="+level;
		return str;
	}
	//娱乐 	
	public static String yule (int page,int pageSize,String userCode){
		// Here the name yule in an expression resolves to the String field rather than this
		// method, because Java keeps fields and methods in separate namespaces. The same holds for
		// shopping, mingcheng, fuwu, all, wenquan and SHENGTAI below.
		String str=yule+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	//购物 	
	public static String shopping (int page,int pageSize,String userCode){
		String str=shopping+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	//名称
	public static String mingcheng (int page,int pageSize){
		// Unlike the other builders, this one sends no userCode.
		String str=mingcheng+"&page="+page+"&pageSize="+pageSize;
		return str;
	}
	/**
	 * 服务分类
	 * @param page
	 * @param pageSize
	 * @param categoryId   分类ID
	 * @return
	 */
	public static String fuwu (int page,int pageSize,String categoryId,String userCode){
		String str=fuwu+"&page="+page+"&pageSize="+pageSize+"&categoryId="+categoryId+"&userCode="+userCode;
		return str;
	}
	public static String all (int page,int pageSize,String categoryId,String userCode){
		// The all field holds the same base URL as yule, so this result differs from yule(...)
		// only by the extra categoryId parameter.
		String str=all+"&page="+page+"&pageSize="+pageSize+"&categoryId="+categoryId+"&userCode="+userCode;
		return str;
	}
	//温泉
	public static String wenquan(int page,int pageSize,String userCode){
		String str=wenquan+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	
	//生态旅游
	public static String SHENGTAI(int page,int pageSize,String userCode){
		String str=SHENGTAI+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	//职业导游地址
	public final static String guidesUrl="http://www.travel-guide.example/app/"+"news.ashx?action=newslist&categoryId=226";
	//租车的栏目
	public final static String carRentalUrl="http://www.travel-guide.example/app/"+"news.ashx?action=carRentalList&categoryId=227";
	//职业导游
	public static String GetGuidesUrl(int page,int pageSize,String userCode){
		// guidesUrl already fixes categoryId in its query, so only paging and userCode are
		// appended; carRentalUrl is extended the same way below.
		String str=guidesUrl+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	/**
	 * 租车跳转
	 * @param page
	 * @param pageSize
	 * @param userCode
	 * @return
	 */
	public static String GetCarRentalUrl(int page,int pageSize,String userCode){
		String str=carRentalUrl+"&page="+page+"&pageSize="+pageSize+"&userCode="+userCode;
		return str;
	}
	
}
