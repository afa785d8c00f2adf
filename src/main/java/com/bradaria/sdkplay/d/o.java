package com.bradaria.sdkplay.d;

public class o {

	/** True for null or empty text. */
	public static boolean a(String text) {
		return text == null || text.length() == 0;
	}
}
