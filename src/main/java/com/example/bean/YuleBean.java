package com.example.bean;

import java.util.List;

/**
 * Recreation and shopping list reply: {"zhihuijinshi":[{id, title, tel, imgurl, address}]}.
 */
public class YuleBean {

	private List<ZhihuijinshiBean> zhihuijinshi;

	public List<ZhihuijinshiBean> getZhihuijinshi() {
		return zhihuijinshi;
	}

	public static class ZhihuijinshiBean {
		private String id;
		private String title;
		private String tel;
		private String imgurl;
		private String address;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getTel() {
			return tel;
		}

		public String getImgurl() {
			return imgurl;
		}

		public String getAddress() {
			return address;
		}
	}
}
