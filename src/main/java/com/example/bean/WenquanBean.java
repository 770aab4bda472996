package com.example.bean;

import java.util.List;

/**
 * Relaxation (hot spring) list reply of v25/relaxation.ashx?action=list:
 * {"result":{"list":[{productId, productName, address, tel, imgUrl}]}}.
 */
public class WenquanBean {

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
			private String productId;
			private String productName;
			private String address;
			private String tel;
			private String imgUrl;

			public String getProductId() {
				return productId;
			}

			public String getProductName() {
				return productName;
			}

			public String getAddress() {
				return address;
			}

			public String getTel() {
				return tel;
			}

			public String getImgUrl() {
				return imgUrl;
			}
		}
	}
}
