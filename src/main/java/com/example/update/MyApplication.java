package com.example.update;

import android.app.Application;

import com.example.bean.ToActivityBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The app's Application: sets up the image loaders and keeps the home grid's click targets.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<ToActivityBean> toActivityBeanList;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Fresco.initialize(this);
	}

	/** Keeps the home grid's click targets for use outside the home fragment. */
	public void setToActivityBeanList(List<ToActivityBean> toActivityBeanList) {
		this.toActivityBeanList = toActivityBeanList;
	}
}
