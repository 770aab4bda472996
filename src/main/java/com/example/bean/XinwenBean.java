package com.example.bean;

import java.util.List;

/**
 * News list reply of common.ashx?action=newsList and of jsRecreationWebService.ashx with a
 * categoryId: {"result":{"list":[{newsId, title, imgUrl, introduction}]}}.
 */
public class XinwenBean {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String newsId;
			private String title;
			private String imgUrl;
			private String introduction;

			public String getNewsId() {
				return newsId;
			}

			public String getTitle() {
				return title;
			}

			public String getImgUrl() {
				return imgUrl;
			}

			public String getIntroduction() {
				return introduction;
			}
		}
	}
}
