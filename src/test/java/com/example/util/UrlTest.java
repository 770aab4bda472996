/*
 * Checks each Url builder against the full address it should produce for page 2, page size 10,
 * user code "u" and the sample prices, level, category and coordinates. The constants hold the
 * shared base and query tails, so each case spells out only its action and its own parameters.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;

import com.example.AppTest;

import org.junit.Test;

/** Each Url builder returns its address. */
public class UrlTest extends AppTest {
	/**
	 * APP starts every address. PAGE_QUERY is the paging and user tail that most builders append
	 * right after the action, while the Juli builders put the user code after the coordinates, as
	 * LOCATION shows.
	 */
	private static final String APP = "http://www.travel-guide.example/app/", PAGE_QUERY = "&page=2&pageSize=10&userCode=u",
			ATTRACTION = APP + "attractionWebService.ashx?action=", RESTAURANT = APP + "restaurantWebService.ashx?action=",
			HOTEL = APP + "hotelWebService.ashx?action=", LOCATION = "&longitude=121.6&latitude=38.9&userCode=u",
			PRICE_RANGE = "&startPrice=50&endPrice=90";

	@Test
	public void buildersReturnTheirAddresses() {
		// Each row pairs the expected address with the builder's output. For example,
		// qujian_jdurl(2, 10, "u", "50", "90") must give ATTRACTION, then
		// getAttractionInfoListbyRange, then &page=2&pageSize=10&userCode=u, then
		// &startPrice=50&endPrice=90.
		String[][] cases = {
				{ ATTRACTION + "getAttractionInfoListRenqi" + PAGE_QUERY, Url.renqi_jdurl(2, 10, "u") },
				{ ATTRACTION + "getAttInfoListJuli&page=2&pageSize=10" + LOCATION, Url.juli_jdurl(2, 10, "121.6", "38.9", "u") },
				{ ATTRACTION + "getAttractionInfoListPrice" + PAGE_QUERY, Url.jiage_jdurl(2, 10, "u") },
				{ ATTRACTION + "getAttractionInfoListbyRange" + PAGE_QUERY + PRICE_RANGE, Url.qujian_jdurl(2, 10, "u", "50", "90") },
				{ ATTRACTION + "getAttractionInfoByLevel" + PAGE_QUERY + "&level=5A", Url.xingji_jdurl(2, 10, "u", "5A") },
				{ ATTRACTION + "getAttractionInfoByTicketType" + PAGE_QUERY, Url.leixing_jdurl(2, 10, "u") },
				{ RESTAURANT + "getRestaurantInfoListRenqi" + PAGE_QUERY, Url.renqi_msurl(2, 10, "u") },
				{ RESTAURANT + "getRestaurantInfoListJuli&page=2&pageSize=10" + LOCATION, Url.juli_msurl(2, 10, "121.6", "38.9", "u") },
				{ RESTAURANT + "getRestaurantInfoListPrice" + PAGE_QUERY, Url.jiage_msurl(2, 10, "u") },
				{ HOTEL + "getHotelInfoListRenqi" + PAGE_QUERY, Url.renqi_hotelurl(2, 10, "u") },
				{ HOTEL + "getHotelInfoListJuli&page=2&pageSize=10" + LOCATION, Url.juli_hotelurl(2, 10, "121.6", "38.9", "u") },
				{ HOTEL + "getHotelInfoListPrice" + PAGE_QUERY, Url.jiage_hotelurl(2, 10, "u") },
				{ HOTEL + "getHotelInfoListbyRange" + PAGE_QUERY + PRICE_RANGE, Url.qujian_hotelurl(2, 10, "u", "50", "90") },
				{ HOTEL + "getHotelInfoByLevel" + PAGE_QUERY + "&level=5", Url.xingji_hotelurl(2, 10, "u", "5") },
				{ APP + "jsRecreationWebService.ashx?action=getAllJSRecreationInfo" + PAGE_QUERY, Url.yule(2, 10, "u") },
				{ APP + "jsShopWebService.ashx?action=getAllJSShopInfo" + PAGE_QUERY, Url.shopping(2, 10, "u") },
				{ ATTRACTION + "getAttractionsName&page=2&pageSize=10", Url.mingcheng(2, 10) },
				{ APP + "common.ashx?action=newsList&page=2&pageSize=10&categoryId=86&userCode=u", Url.fuwu(2, 10, "86", "u") },
				{ APP + "jsRecreationWebService.ashx?action=getAllJSRecreationInfo&page=2&pageSize=10&categoryId=7&userCode=u",
						Url.all(2, 10, "7", "u") },
				{ APP + "v25/relaxation.ashx?action=list" + PAGE_QUERY, Url.wenquan(2, 10, "u") },
				{ APP + "jsEcologyWebService.ashx?action=list" + PAGE_QUERY, Url.SHENGTAI(2, 10, "u") },
				{ APP + "news.ashx?action=newslist&categoryId=226" + PAGE_QUERY, Url.GetGuidesUrl(2, 10, "u") },
				{ APP + "news.ashx?action=carRentalList&categoryId=227" + PAGE_QUERY,
						Url.GetCarRentalUrl(2, 10, "u") } };
		// assertEquals stops the loop at the first row that differs and reports both addresses, so
		// the rows after it are not checked in that run.
		for (String[] c : cases) {
			assertEquals(c[0], c[1]);
		}
	}
}
