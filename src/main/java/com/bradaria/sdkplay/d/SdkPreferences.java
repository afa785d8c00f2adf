/*
 * Reads and writes strings, ints and booleans in the private "bradaria_sdk" preferences of the
 * application context. Each getInstance call builds a new wrapper, but every one opens the same
 * preferences file, so a value written through one is read through another.
 */
package com.bradaria.sdkplay.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradaria.sdkplay.App;

/**
 * The SDK's SharedPreferences: get reads, put writes.
 */
public class SdkPreferences {

	private final SharedPreferences preferences;

	private SdkPreferences(Context context) {
		preferences = context.getSharedPreferences("bradaria_sdk", Context.MODE_PRIVATE);
	}

	public static SdkPreferences getInstance() {
		return new SdkPreferences(App.getAppContext());
	}

	public String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int get(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public boolean get(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void put(String key, String value) {
		// apply updates the in-memory value at once and writes to disk in the background; a failed
		// disk write is not reported.
		preferences.edit().putString(key, value).apply();
	}

	public void put(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
