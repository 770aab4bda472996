package com.example.customview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while a request runs.
 */
public class CommonAlertLoading {
	private ProgressDialog dialog;

	public void showProgressDialog(Context context, int messageId, boolean cancelable) {
		dissmissProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(messageId));
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void dissmissProgressDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
