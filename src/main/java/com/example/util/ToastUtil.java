package com.example.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/** Shows text in a short toast. */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
