package com.example.update;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's host setup for the app's Application (Robolectric picks the class named Test +
 * the application's name): Fresco's native loader in test mode.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
