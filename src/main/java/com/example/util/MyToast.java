package com.example.util;

import android.content.Context;

/**
 * A toast bound to one context.
 */
public class MyToast {
	private final Context context;

	public MyToast(Context context) {
		this.context = context;
	}

	public void show(String text) {
		ToastUtil.show(context, text);
	}
}
