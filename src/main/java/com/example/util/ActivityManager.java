package com.example.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a multi-step flow (such as registration) so they can be closed together.
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivty(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes and removes the most recently added screen.
	 */
	public void removeActivty() {
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	/**
	 * Finishes every remaining screen and forgets them.
	 */
	public void finish() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
