package com.example.bean;

import java.util.List;

/**
 * Attraction, restaurant and hotel list reply: {"advert":[{imgUrl}], "list":[{id, title, imgUrl,
 * address}]}. The spot chooser's name list has only "list" with id and title.
 */
public class ScenceBean {

	private List<AdvertBean> advert;
	private List<ListBean> list;

	public List<AdvertBean> getAdvert() {
		return advert;
	}

	public List<ListBean> getList() {
		return list;
	}

	public static class AdvertBean {
		private String imgUrl;

		public String getImgUrl() {
			return imgUrl;
		}
	}

	public static class ListBean {
		private String id;
		private String title;
		private String imgUrl;
		private String address;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getAddress() {
			return address;
		}
	}
}
