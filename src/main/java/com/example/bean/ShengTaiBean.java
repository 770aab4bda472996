package com.example.bean;

import java.util.List;

/**
 * Ecology list reply of jsEcologyWebService.ashx?action=list:
 * {"jinshiEcology":[{id, title, tel, imgurl, address}]}.
 */
public class ShengTaiBean {

	private List<JinshiEcologyBean> jinshiEcology;

	public List<JinshiEcologyBean> getJinshiEcology() {
		return jinshiEcology;
	}

	/** The same row as the recreation and shop lists. */
	public static class JinshiEcologyBean extends YuleBean.ZhihuijinshiBean {
	}
}
