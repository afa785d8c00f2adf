package com.bradaria.sdkplay.d;

import android.content.Context;
import android.widget.Toast;

import com.bradaria.sdkplay.App;

/**
 * Toasts.
 */
public class p {

	public static void a(String text) {
		a(App.getAppContext(), text);
	}

	public static void a(int resId) {
		a(App.getAppContext(), resId);
	}

	public static void a(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void a(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
