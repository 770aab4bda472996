package com.example.bean;

import java.util.List;

/**
 * Home adverts: {"advert":[{imgUrl}], "footerAdvert":[{imgUrl}]}.
 */
public class MainRollViewbean {

	private List<AdvertBean> advert;
	private List<AdvertBean> footerAdvert;

	public List<AdvertBean> getAdvert() {
		return advert;
	}

	public List<AdvertBean> getFooterAdvert() {
		return footerAdvert;
	}

	public static class AdvertBean {
		private String imgUrl;

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
