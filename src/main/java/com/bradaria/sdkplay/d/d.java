package com.bradaria.sdkplay.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradaria.sdkplay.App;

/**
 * The SDK's SharedPreferences: b reads, a writes.
 */
public class d {

	private final SharedPreferences preferences;

	private d(Context context) {
		preferences = context.getSharedPreferences("bradaria_sdk", Context.MODE_PRIVATE);
	}

	public static d a() {
		return new d(App.getAppContext());
	}

	public String b(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int b(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public boolean b(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void a(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void a(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void a(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
