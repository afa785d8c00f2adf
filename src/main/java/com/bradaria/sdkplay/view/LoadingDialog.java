/*
 * Keeps at most one non-cancelable ProgressDialog in a static field: show dismisses any earlier
 * one first, and dismiss clears the field even when nothing is showing.
 */
package com.bradaria.sdkplay.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog: one at a time.
 */
public class LoadingDialog {

	private static ProgressDialog dialog;

	public static void show(Context context, String text) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its screen is already gone
			}
		}
		// Cleared unconditionally so a stale dialog is never reused.
		dialog = null;
	}
}
