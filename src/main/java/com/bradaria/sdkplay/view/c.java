package com.bradaria.sdkplay.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog: one at a time.
 */
public class c {

	private static ProgressDialog dialog;

	public static void a(Context context, String text) {
		b();
		dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void a(Context context, int resId) {
		a(context, context.getString(resId));
	}

	public static void b() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its screen is already gone
			}
		}
		dialog = null;
	}
}
