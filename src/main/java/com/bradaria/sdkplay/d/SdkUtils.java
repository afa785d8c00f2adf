package com.bradaria.sdkplay.d;

import android.content.Context;
import android.os.SystemClock;

/**
 * Resources by name (the SDK ships no R class of its own), and the fast-click guard.
 */
public class SdkUtils {

	/** Clicks closer together than this are dropped. */
	private static final long CLICK_INTERVAL = 500;

	private static long lastClickTime = -CLICK_INTERVAL;

	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** A view id. */
	public static int getId(Context context, String name) {
		return id(context, name, "id");
	}

	/** A string id. */
	public static int getStringId(Context context, String name) {
		return id(context, name, "string");
	}

	/** A colour's value. */
	public static int getColor(Context context, String name) {
		return context.getResources().getColor(id(context, name, "color"));
	}

	/** A layout id. */
	public static int getLayoutId(Context context, String name) {
		return id(context, name, "layout");
	}

	/** True when this click follows the last one too soon. */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
