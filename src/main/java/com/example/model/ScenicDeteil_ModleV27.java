package com.example.model;

import java.util.List;

/**
 * Scenic detail reply of scenic.ashx?action=detail (also read for the specialty/food detail):
 * {"result":{"title", "content", "imgList":[{"thumb_path"}]}}.
 */
public class ScenicDeteil_ModleV27 {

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
