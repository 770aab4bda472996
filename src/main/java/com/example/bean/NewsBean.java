package com.example.bean;

import java.util.List;

/**
 * news.ashx list reply (guides, car rental): {"list":[{newsId, title, imgUrl, introduction, addTime}]}.
 */
public class NewsBean {

	private List<NewsInfoBean> list;

	public List<NewsInfoBean> getList() {
		return list;
	}

	public static class NewsInfoBean {
		private String newsId;
		private String title;
		private String imgUrl;
		private String introduction;
		private String addTime;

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

		public String getAddTime() {
			return addTime;
		}
	}
}
