package com.example.model;

import java.util.List;

/**
 * Hotel detail reply of hotel.ashx?action=detail:
 * {"result":{"title", "content", "imgList":[{"thumb_path"}]}}.
 */
public class HotelDeteil_ModleV25 {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		private String title;
		private String content;
		private List<ImgListBean> imgList;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public List<ImgListBean> getImgList() {
			return imgList;
		}

		public static class ImgListBean {
			private String thumb_path;

			public String getThumb_path() {
				return thumb_path;
			}
		}
	}
}
