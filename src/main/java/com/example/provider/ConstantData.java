package com.example.provider;

import com.example.viewpager_fragment.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Values shared across screens.
 */
public class ConstantData {
	/**
	 * 当前登录用户的用户码; screens copy it from MySharedPreference
	 */
	public static String USERCODE;

	/**
	 * 列表图片的显示选项: ic120_01 while loading, for an empty URL and on failure
	 */
	public static DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic120_01)
			.showImageForEmptyUri(R.drawable.ic120_01)
			.showImageOnFail(R.drawable.ic120_01)
			.cacheInMemory(true)
			.build();
}
