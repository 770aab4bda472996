package com.example.customview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.viewpager_fragment.R;

/**
 * Drives a screen's loading block (layout common_loading, included under loadingId) and,
 * when contentId is given, the content it stands in for.
 */
public class CommonLoadingView {

	/** Shows the loading block with its progress (hiding the content). */
	public static void showLoadingView(Activity activity, int loadingId) {
		setState(activity, loadingId, View.VISIBLE, "正在加载…");
	}

	public static void showLoadingView(Activity activity, int loadingId, int contentId) {
		showLoadingView(activity, loadingId);
		setVisibility(activity, contentId, View.GONE);
	}

	/** Hides the loading block (showing the content). */
	public static void hindLoadingView(Activity activity, int loadingId) {
		setVisibility(activity, loadingId, View.GONE);
	}

	public static void hindLoadingView(Activity activity, int loadingId, int contentId) {
		hindLoadingView(activity, loadingId);
		setVisibility(activity, contentId, View.VISIBLE);
	}

	/** Turns the loading block into the network-error state (hiding the content). */
	public static void netError(Activity activity, int loadingId) {
		setState(activity, loadingId, View.GONE, "网络异常，请检查网络连接");
	}

	public static void netError(Activity activity, int loadingId, int contentId) {
		netError(activity, loadingId);
		setVisibility(activity, contentId, View.GONE);
	}

	private static void setState(Activity activity, int loadingId, int progress, String text) {
		View loading = activity.findViewById(loadingId);
		loading.setVisibility(View.VISIBLE);
		loading.findViewById(R.id.common_loading_progress).setVisibility(progress);
		((TextView) loading.findViewById(R.id.common_loading_text)).setText(text);
	}

	private static void setVisibility(Activity activity, int id, int visibility) {
		activity.findViewById(id).setVisibility(visibility);
	}
}
