package com.example.util;

import static org.junit.Assert.assertEquals;

import com.example.AppTest;

import org.junit.Test;

/** Each Url builder returns its address. */
public class UrlTest extends AppTest {
	private static final String A = "http://www.travel-guide.example/app/", Q = "&page=2&pageSize=10&userCode=u",
			J = A + "attractionWebService.ashx?action=", M = A + "restaurantWebService.ashx?action=",
			H = A + "hotelWebService.ashx?action=", G = "&longitude=121.6&latitude=38.9&userCode=u",
			R = "&startPrice=50&endPrice=90";

	@Test
	public void buildersReturnTheirAddresses() {
		String[][] cases = {
				{ J + "getAttractionInfoListRenqi" + Q, Url.renqi_jdurl(2, 10, "u") },
				{ J + "getAttInfoListJuli&page=2&pageSize=10" + G, Url.juli_jdurl(2, 10, "121.6", "38.9", "u") },
				{ J + "getAttractionInfoListPrice" + Q, Url.jiage_jdurl(2, 10, "u") },
				{ J + "getAttractionInfoListbyRange" + Q + R, Url.qujian_jdurl(2, 10, "u", "50", "90") },
				{ J + "getAttractionInfoByLevel" + Q + "&level=5A", Url.xingji_jdurl(2, 10, "u", "5A") },
				{ J + "getAttractionInfoByTicketType" + Q, Url.leixing_jdurl(2, 10, "u") },
				{ M + "getRestaurantInfoListRenqi" + Q, Url.renqi_msurl(2, 10, "u") },
				{ M + "getRestaurantInfoListJuli&page=2&pageSize=10" + G, Url.juli_msurl(2, 10, "121.6", "38.9", "u") },
				{ M + "getRestaurantInfoListPrice" + Q, Url.jiage_msurl(2, 10, "u") },
				{ H + "getHotelInfoListRenqi" + Q, Url.renqi_hotelurl(2, 10, "u") },
				{ H + "getHotelInfoListJuli&page=2&pageSize=10" + G, Url.juli_hotelurl(2, 10, "121.6", "38.9", "u") },
				{ H + "getHotelInfoListPrice" + Q, Url.jiage_hotelurl(2, 10, "u") },
				{ H + "getHotelInfoListbyRange" + Q + R, Url.qujian_hotelurl(2, 10, "u", "50", "90") },
				{ H + "getHotelInfoByLevel" + Q + "&level=5", Url.xingji_hotelurl(2, 10, "u", "5") },
				{ A + "jsRecreationWebService.ashx?action=getAllJSRecreationInfo" + Q, Url.yule(2, 10, "u") },
				{ A + "jsShopWebService.ashx?action=getAllJSShopInfo" + Q, Url.shopping(2, 10, "u") },
				{ J + "getAttractionsName&page=2&pageSize=10", Url.mingcheng(2, 10) },
				{ A + "common.ashx?action=newsList&page=2&pageSize=10&categoryId=86&userCode=u", Url.fuwu(2, 10, "86", "u") },
				{ A + "jsRecreationWebService.ashx?action=getAllJSRecreationInfo&page=2&pageSize=10&categoryId=7&userCode=u",
						Url.all(2, 10, "7", "u") },
				{ A + "v25/relaxation.ashx?action=list" + Q, Url.wenquan(2, 10, "u") },
				{ A + "jsEcologyWebService.ashx?action=list" + Q, Url.SHENGTAI(2, 10, "u") },
				{ A + "news.ashx?action=newslist&categoryId=226" + Q, Url.GetGuidesUrl(2, 10, "u") },
				{ A + "news.ashx?action=carRentalList&categoryId=227" + Q,
						Url.GetCarRentalUrl(2, 10, "u") } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1]);
		}
	}
}
