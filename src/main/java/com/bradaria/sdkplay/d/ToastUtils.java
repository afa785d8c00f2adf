/*
 * Shows short toasts from text or a string resource. The overloads without a context use App's
 * application context, so callbacks with no screen at hand can use them.
 */
package com.bradaria.sdkplay.d;

import android.content.Context;
import android.widget.Toast;

import com.bradaria.sdkplay.App;

/**
 * Toasts.
 */
public class ToastUtils {

	public static void show(String text) {
		show(App.getAppContext(), text);
	}

	public static void show(int resId) {
		show(App.getAppContext(), resId);
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
