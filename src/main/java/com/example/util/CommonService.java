package com.example.util;

/**
 * Requests shared by several screens. Replies arrive as a one-element Object array holding a
 * String: "TimeOut", "-1", or the raw response body.
 */
public class CommonService {
	/**
	 * 首页轮播图与底部广告的请求标识
	 */
	public static final RequestID GETMAINROLLVIEW_ID = new RequestID();

	/**
	 * 首页轮播图地址
	 */
	private final String GETMAINROLLVIEW = "main.ashx?action=rollView";

	public CommonService() {
	}

	/**
	 * 获取首页轮播图与底部广告
	 * 
	 * @param onRequestCompleteListener
	 */
	public void GetMainRollView(final OnRequestCompleteListener onRequestCompleteListener) {
		HttpUtil.asyncGet1(GETMAINROLLVIEW, new HttpResponseHandler(
				GETMAINROLLVIEW_ID, onRequestCompleteListener) {

			@Override
			public void handleResponse(String jsonResult) {
				Object[] objects = new Object[1];
				if (jsonResult.equals("TimeOut")) {
					objects[0] = "TimeOut";
				} else if (!jsonResult.equals("-1")) {
					objects[0] = jsonResult;
				} else {
					objects[0] = "-1";
				}
				onRequestCompleteListener.OnRequestComplete(GETMAINROLLVIEW_ID,
						objects);
			}
		});
	}
}
