/*
 * Builds query URLs for scenic spots, hotels, car rental, property, specialties, food, brands,
 * leisure, points and price dates, and sends each one through a HttpUtil async get method. Every
 * public method appends its arguments as query parameters to a fixed endpoint string. It then
 * hands HttpUtil an anonymous HttpResponseHandler whose handleResponse wraps the response text in
 * a one-element array for the caller's OnRequestCompleteListener. Detail-style methods report
 * GETSCENICDETAIL_ID and list-style methods report GETSCENELV. These two static identifiers are
 * the only state shared across instances and calls, and no call depends on another having run
 * first.
 */
package com.example.util;

import android.util.Log;

public class SceneService {
	/**
	 * Identifier reported by GetFoodList, GetSceneList, GetSceneTime, GetSpecialtyList,
	 * GetBrandList and GetRelaxation; the same object is passed to each handler's constructor and
	 * to the listener.
	 */
	public static final RequestID GETSCENELV = new RequestID();

	/**
	 * 详情类请求的标识
	 */
	public static final RequestID GETSCENICDETAIL_ID = new RequestID();

	/**
	 * 景点列表地址
	 */
	private final String GETSCENELIST = "scenic.ashx?action=list";
	/**
	 * 景点详情地址
	 */
	private final String GETSCENICDETAIL = "scenic.ashx?action=detail";
	/**
	 * 休闲列表地址
	 */
	private final String GETRELAXATION = "relaxation.ashx?action=list";

	/**
	 * Endpoint used only by GetCarRentalDetail, which sends it through asyncGet1 rather than the
	 * carrentalDetail field.
	 */
	private final String carrentalDetailUrl = "news.ashx?action=carRentalDes";

	/**
	 * 获取积分
	 */
	private final String GETINTEGRAL = "score.ashx?action=detail";
	/**
	 * 地产
	 */
	private final String GETHOUSE = "brand.ashx?action=detail";
	/**
	 * 土特产
	 */
	private final String GETSPECIALTY = "specialty.ashx?action=detail";
	/**
	 * 美食列表
	 */
	private final String GETFOODLIST = "specialty.ashx?action=list";
	/**
	 * 土特产列表
	 */
	private final String GETSPECIALTYLIST = "specialty.ashx?action=list";

	/**
	 * 大品牌列表
	 */
	private final String GETBRANDLIST = "brand.ashx?action=list";

	/**
	 * 酒店热线
	 */
	private final String GETHOTELHOTLIST = "hotel.ashx?action=detail";

	/**
	 * 租车主体
	 */
	private final String GETRECTMAIN = "brand.ashx?action=detail";
	/**
	 * 租车热线
	 */
	private final String GETRECTLHOTLIST = "relaxation.ashx?action=detail";
	/**
	 * 获取时间的
	 */
	private static final String TIMEORDER = "scenic.ashx?action=priceDateList";

	/**
	 * 获取租车详情的地址
	 */
	private final String carrentalDetail  = "relaxation.ashx?action=detail";
	/**
	 * The object carries only fixed endpoint strings, so any instance can serve any call and calls
	 * do not affect one another.
	 */
	public SceneService() {
	}
	/**
	 * 获取景点详情
	 * @param scenicId     景点id
	 * @param onRequestCompleteListener
	 */
	public void GetScenicDetail(String scenicId,String agentId,String token,
			final OnRequestCompleteListener onRequestCompleteListener) {
		// The parameter fragments are appended after the id, so scenicId 12, agentId 3 and token
		// abc give scenic.ashx?action=detail&id=12&agentId=3&token=abc. Values are concatenated
		// unencoded, and a null argument becomes the text null.
		String newagentId="&agentId="+agentId;
		String newtoken="&token="+token;
		Log.d("jsonResult", GETSCENICDETAIL+"&id="+scenicId+"&agentId" + agentId);
		// The listener is reached only through handleResponse and never directly from this method.
		// The same GETSCENICDETAIL_ID goes to the handler constructor and to OnRequestComplete.
		HttpUtil.asyncGetU15(GETSCENICDETAIL+"&id="+scenicId+newagentId+newtoken,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Log.d("actionMode", "jsonResult"+jsonResult);
						Object[] objects = new Object[1];
						// The three branches differ only in logging. In each one objects[0] ends
						// up holding the same text as jsonResult, so the listener must test for
						// TimeOut and -1 itself. Because equals is called on jsonResult, a null
						// response would throw NullPointerException before any listener call.
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}
	
	//租车的详情
	public void GetCarRentalDetail(String scenicId,String agentId,String token,
			final OnRequestCompleteListener onRequestCompleteListener) {
		String newagentId="&agentId="+agentId;
		String newtoken="&token="+token;
		Log.d("jsonResult", carrentalDetailUrl+"&id="+scenicId+"&agentId" + agentId);
		// Same id, agentId and token layout as GetScenicDetail, but on the carRentalDes endpoint
		// via asyncGet1. It reports GETSCENICDETAIL_ID, so the listener cannot tell it from a
		// scenic detail reply by id alone.
		HttpUtil.asyncGet1(carrentalDetailUrl+"&id="+scenicId+newagentId+newtoken,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Log.d("carrental", "jsonResult"+jsonResult);
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}

	/**
	 * Mirrors GetScenicDetail on the hotel detail endpoint: id 5, agentId 2, token t gives
	 * hotel.ashx?action=detail&id=5&agentId=2&token=t, sent through asyncGetU15.
	 */
	public void GetHotelDetail(String scenicId,String agentId, String token,
			final OnRequestCompleteListener onRequestCompleteListener) {
		String newagentId="&agentId="+agentId;
		String newtoken="&token="+token;
		HttpUtil.asyncGetU15(GETHOTELHOTLIST+"&id="+scenicId+newagentId+newtoken,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Log.d("actionMode", "jsonResult"+jsonResult);
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}
	
	/**
	 * 查询积分
	 * 
	 * @param id
	 * @param onRequestCompleteListener
	 */
	public void GetIntegralDetail(String id,
			final OnRequestCompleteListener onRequestCompleteListener) {
		// Takes only an id, with no agentId or token, and sends score.ashx?action=detail&id=<id>.
		// The response is logged once before the branch test and again inside the success branch.
		HttpUtil.asyncGet1(GETINTEGRAL + "&id=" + id,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Log.e("GetScenicDetail", jsonResult);
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}

	/**
	 * 获取不动产信息
	 * 
	 * @param scenicId
	 * @param onRequestCompleteListener
	 */
	public void GetHouseDetail(String scenicId,String agentId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		String newagentId="&agentId="+agentId;
		// channelId is fixed at 1 and placed before the id. For example, scenicId 8 and agentId 4
		// give brand.ashx?action=detail&channelId=1&id=8&agentId=4.
		HttpUtil.asyncGet1(GETHOUSE + "&channelId=1&id=" + scenicId+newagentId,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Log.e("GetScenicDetail", jsonResult);
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}

	/**
	 * 获得土特产
	 * 
	 * @param scenicId
	 * @param token
	 * @param onRequestCompleteListener
	 */
	public void GetSpecialtyDetail(String scenicId,String token,String agentId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		String newagentId="&agentId="+agentId;
		// Parameter order here is id, token, then agentId, unlike GetScenicDetail. The signature
		// also takes token before agentId, so positional callers must match that order.
		HttpUtil.asyncGet1(GETSPECIALTY + "&id=" + scenicId + "&token=" + token+newagentId,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}

	/**
	 * 获取美食列表
	 * 
	 * @param page
	 * @param orderBy
	 * @param sortType
	 * @param onRequestCompleteListener
	 * @param longitude
	 * @param latitude
	 */
	public void GetFoodList(String page, String orderBy, String sortType,
			final OnRequestCompleteListener onRequestCompleteListener,
			String longitude, String latitude) {
		Log.d("jsonResult", GETSCENELIST + "&page=" + page + "&city=" + page
				+ "&attr=" + sortType);
		// The orderBy argument is sent as city, and channelId 9 and advertCategoryId 45 are fixed.
		// For page 1, orderBy A, sortType 0, longitude 10 and latitude 20 the URL is
		// specialty.ashx?action=list&channelId=9&page=1&city=A&advertCategoryId=45&sortType=0&longitude=10&latitude=20.
		HttpUtil.asyncGet1(GETFOODLIST + "&channelId=9&page=" + page + "&city="
				+ orderBy + "&advertCategoryId=45&sortType=" + sortType
				+ "&longitude=" + longitude + "&latitude=" + latitude,
				new HttpResponseHandler(GETSCENELV, onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("jsonResult", jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						}
					}
				});
	}

	/**
	 * 获取景点列表
	 * 
	 * @param curPage
	 *            当前页
	 * @param orderBy
	 *            城市
	 * @param onRequestCompleteListener
	 */
	public void GetSceneList(String curPage, String orderBy, String advertId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		Log.d("jsonResult", GETSCENELIST + "&page=" + curPage + "&city="
				+ orderBy + "&attr=" + advertId);
		// The URL sent equals the one logged just above it:
		// scenic.ashx?action=list&page=<curPage>&city=<orderBy>&attr=<advertId>, dispatched
		// through asyncGet.
		HttpUtil.asyncGet(
				GETSCENELIST + "&page=" + curPage + "&city=" + orderBy
						+ "&attr=" + advertId, new HttpResponseHandler(
						GETSCENELV, onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("jsonResult", jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						}
					}
				});
	}

	/**
	 * 获取时间 数量
	 * 
	 * @param priceId
	 *            id
	 * @param agentId
	 * @param onRequestCompleteListener
	 */
	public void GetSceneTime(String priceId, String agentId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		// TIMEORDER is static, so this URL needs no instance field. priceId 7 and agentId 3 give
		// scenic.ashx?action=priceDateList&priceId=7&agentId=3, sent through asyncGetTime. It
		// reports the list id GETSCENELV.
		HttpUtil.asyncGetTime(TIMEORDER + "&priceId=" + priceId + "&agentId="
				+ agentId, new HttpResponseHandler(GETSCENELV,
				onRequestCompleteListener) {

			@Override
			public void handleResponse(String jsonResult) {
				Object[] objects = new Object[1];
				if (jsonResult.equals("TimeOut")) {
					objects[0] = "TimeOut";
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				} else if (!jsonResult.equals("-1")) {
					Log.e("jsonResult", jsonResult);
					objects[0] = jsonResult;
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				} else {
					objects[0] = "-1";
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				}
			}
		});
	}

	/**
	 * 获取土特产列表
	 * 
	 * @param page
	 * @param orderBy
	 * @param sortType
	 * @param onRequestCompleteListener
	 */
	public void GetSpecialtyList(String page, String orderBy, String sortType,
			final OnRequestCompleteListener onRequestCompleteListener) {
		Log.d("jsonResult", GETSCENELIST + "&page=" + page + "&city=" + page
				+ "&attr=" + sortType);
		// Shares its endpoint text with GetFoodList but fixes channelId 10, pageSize 10 and
		// advertCategoryId 44, and sends no coordinates.
		HttpUtil.asyncGet1(
				GETSPECIALTYLIST + "&channelId=10&page=" + page
						+ "&pageSize=10&city=" + orderBy
						+ "&advertCategoryId=44&sortType=" + sortType,
				new HttpResponseHandler(GETSCENELV, onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("jsonResult", jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENELV, objects);
						}
					}
				});
	}

	/**
	 * 大品牌
	 * 
	 * @param curPage
	 * @param orderBy
	 * @param onRequestCompleteListener
	 */
	public void GetBrandList(String curPage, String orderBy,
			final OnRequestCompleteListener onRequestCompleteListener,
			String channelId) {
		// Unlike the other list calls, channelId comes from the caller. pageSize 10 and
		// advertCategoryId 14 are fixed, and orderBy is sent as city.
		HttpUtil.asyncGet1(GETBRANDLIST + "&channelId=" + channelId + "&page="
				+ curPage + "&pageSize=10&city=" + orderBy
				+ "&advertCategoryId=14", new HttpResponseHandler(GETSCENELV,
				onRequestCompleteListener) {

			@Override
			public void handleResponse(String jsonResult) {
				Object[] objects = new Object[1];
				if (jsonResult.equals("TimeOut")) {
					objects[0] = "TimeOut";
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				} else if (!jsonResult.equals("-1")) {
					Log.e("jsonResult", jsonResult);
					objects[0] = jsonResult;
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				} else {
					objects[0] = "-1";
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				}
			}
		});
	}

	/**
	 * 获取酒店热线
	 */
	public void GetHotelHotList(String scenicId, String agentId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		Log.d("jsonResult1", "/v25/" + GETHOTELHOTLIST + "&id=" + scenicId + "&agentId=" + agentId);
		// Same endpoint as GetHotelDetail but without a token, and sent through asyncGet instead
		// of asyncGetU15. The logged text carries a /v25/ prefix that the sent URL does not.
		HttpUtil.asyncGet(GETHOTELHOTLIST + "&id=" + scenicId + "&agentId="
				+ agentId, new HttpResponseHandler(GETSCENICDETAIL_ID,
				onRequestCompleteListener) {

			@Override
			public void handleResponse(String jsonResult) {
				Object[] objects = new Object[1];
				if (jsonResult.equals("TimeOut")) {
					objects[0] = "TimeOut";
					onRequestCompleteListener.OnRequestComplete(
							GETSCENICDETAIL_ID, objects);
				} else if (!jsonResult.equals("-1")) {
					Log.e("GetScenicDetail",
							jsonResult);
					objects[0] = jsonResult;
					onRequestCompleteListener.OnRequestComplete(
							GETSCENICDETAIL_ID, objects);
				} else {
					objects[0] = "-1";
					onRequestCompleteListener.OnRequestComplete(
							GETSCENICDETAIL_ID, objects);
				}
			}
		});
	}

	/**
	 * 获取租车主页
	 */
	public void GetRectMain(String scenicId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		Log.d("jsonResult1", "/v25/" + GETHOTELHOTLIST + "&id=" + scenicId);
		// channelId is fixed at 2 on the brand detail endpoint, and no agentId is sent. For
		// example, scenicId 9 gives brand.ashx?action=detail&channelId=2&id=9.
		HttpUtil.asyncGet1(GETRECTMAIN + "&channelId=2&id=" + scenicId,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}

	/**
	 * 获取租车热线
	 */
	public void GetRectHotList(String scenicId, String agentId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		Log.d("jsonResult1", "/v25/" + GETHOTELHOTLIST + "&id=" + scenicId);
		String newagentId="&agentId="+agentId;
		// Sends relaxation.ashx?action=detail&id=<scenicId>&agentId=<agentId> through asyncGet. It
		// reports GETSCENICDETAIL_ID.
		HttpUtil.asyncGet(GETRECTLHOTLIST + "&id=" + scenicId+newagentId,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}

	/**
	 * 获取休闲列表
	 * 
	 * @param curPage
	 *            当前页
	 * @param orderBy
	 *            城市
	 * @param onRequestCompleteListener
	 */
	public void GetRelaxation(String curPage, String orderBy, String advertId,
			final OnRequestCompleteListener onRequestCompleteListener,
			String categoryId) {
		Log.d("jsonResult", GETRELAXATION + "&page=" + curPage + "&city="
				+ curPage + "&attr=" + advertId);
		// advertId is sent as advertCategoryId, not as attr. For categoryId 3, curPage 1, orderBy
		// B and advertId 6 the URL is
		// relaxation.ashx?action=list&categoryId=3&page=1&city=B&advertCategoryId=6.
		HttpUtil.asyncGet(GETRELAXATION + "&categoryId=" + categoryId + "&page="
				+ curPage + "&city=" + orderBy + "&advertCategoryId="
				+ advertId, new HttpResponseHandler(GETSCENELV,
				onRequestCompleteListener) {

			@Override
			public void handleResponse(String jsonResult) {
				Object[] objects = new Object[1];
				if (jsonResult.equals("TimeOut")) {
					objects[0] = "TimeOut";
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				} else if (!jsonResult.equals("-1")) {
					Log.e("jsonResult", jsonResult);
					objects[0] = jsonResult;
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				} else {
					objects[0] = "-1";
					onRequestCompleteListener.OnRequestComplete(GETSCENELV,
							objects);
				}
			}
		});
	}

	/**
	 * 获取租车热线
	 */
	public void GetCarRentalList(String id, String agentId,
			final OnRequestCompleteListener onRequestCompleteListener) {
		Log.d("jsonResult1", "/v25/" + GETRECTLHOTLIST + "&id=" + id);
		String newagentId="&agentId="+agentId;
		// Builds the same URL as GetRectHotList for equal arguments and handles the reply
		// identically. The two differ only in the text they log before sending.
		HttpUtil.asyncGet(GETRECTLHOTLIST + "&id=" + id+newagentId,
				new HttpResponseHandler(GETSCENICDETAIL_ID,
						onRequestCompleteListener) {

					@Override
					public void handleResponse(String jsonResult) {
						Object[] objects = new Object[1];
						if (jsonResult.equals("TimeOut")) {
							objects[0] = "TimeOut";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else if (!jsonResult.equals("-1")) {
							Log.e("GetScenicDetail",
									jsonResult);
							objects[0] = jsonResult;
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						} else {
							objects[0] = "-1";
							onRequestCompleteListener.OnRequestComplete(
									GETSCENICDETAIL_ID, objects);
						}
					}
				});
	}
}
