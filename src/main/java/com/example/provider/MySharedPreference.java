package com.example.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the logged-in user from the "userinfo" preferences.
 */
public class MySharedPreference {
	private final SharedPreferences sp;

	public MySharedPreference(Context context) {
		sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	/**
	 * "name" holds the stored user code, null when nobody is logged in.
	 */
	public Map<String, String> getMessage() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", sp.getString("name", null));
		return map;
	}
}
