// Stand-in for the Umeng social SDK's log helper (com.umeng.socialize.utils.Log), which no
// registry serves: hands on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
	private static final String TAG = "umeng";

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
