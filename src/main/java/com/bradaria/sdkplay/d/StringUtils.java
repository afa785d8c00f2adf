package com.bradaria.sdkplay.d;

public class StringUtils {

	/** True for null or empty text. */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
