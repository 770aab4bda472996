package com.example.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class Utils {
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六", "星期日" };

	/**
	 * "1" to "7" as 星期一 to 星期日 (7 is Sunday); anything else gives "".
	 */
	public static String getWeek(String week) {
		if (week != null && week.length() == 1) {
			int i = week.charAt(0) - '1';
			if (i >= 0 && i < WEEK.length) {
				return WEEK[i];
			}
		}
		return "";
	}

	/**
	 * Gson's reading of a list reply; a body that is not JSON (例如错误页面) gives null, as an empty
	 * one does.
	 */
	public static <T> T fromJson(String json, Type type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
