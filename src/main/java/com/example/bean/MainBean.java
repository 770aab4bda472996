package com.example.bean;

import java.util.List;

/**
 * Home grid reply of main.ashx?action=mainPage: {"mainPage":[{id, title}]}, in grid order.
 */
public class MainBean {

	private List<MainPageBean> mainPage;

	public List<MainPageBean> getMainPage() {
		return mainPage;
	}

	public static class MainPageBean {
		private String id;
		private String title;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
