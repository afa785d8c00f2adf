/*
 * Maps each third-party login type to a stored integer and a name string. It reads the type, id
 * and login flag back with defaults of UNKNOWN, an empty id and false. saveThirdPartInfo writes
 * all three values, and the single setters change one at a time.
 */
package com.bradaria.sdkplay.data;

import com.bradaria.sdkplay.d.SdkPreferences;

/**
 * Third-party login state, read and written under three keys through SdkPreferences.getInstance().
 */
public class ThirdPart {
	public static enum Type {
		WECHAT, WEIBO, FACEBOOK, TWITTER, QQ, UNKNOWN
	}

	public static String getThirdPartId() {
		return SdkPreferences.getInstance().get("third_part_id", "");
	}

	/**
	 * Returns the name string for a type; UNKNOWN gives an empty string.
	 */
	public static String getThirdPartName(Type type) {

		switch (type) {
		case WECHAT:
			return "weixin";
		case WEIBO:
			return "weibo";
		case FACEBOOK:
			return "facebook";
		case TWITTER:
			return "twitter";
		case QQ:
			return "qq";
		default:
			return "";
		}
	}

	public static Type getThirdPartType() {
		// Decodes the stored integer using the same numbers that saveThirPartType writes. A value
		// of 0, a missing key or any value outside 1 to 5 gives UNKNOWN.
		switch (SdkPreferences.getInstance().get("third_part_type", 0)) {

		case 1:
			return Type.WECHAT;
		case 2:
			return Type.WEIBO;
		case 3:
			return Type.FACEBOOK;
		case 4:
			return Type.TWITTER;
		case 5:
			return Type.QQ;
		default:
			return Type.UNKNOWN;
		}
	}

	public static boolean isThirdPartLogin() {
		return SdkPreferences.getInstance().get("is_third_part_login", false);
	}

	/**
	 * These numbers must match getThirdPartType: WEIBO is stored as 2 and read back as WEIBO, and
	 * UNKNOWN is stored as 0.
	 */
	public static void saveThirPartType(Type type) {
		int value = 0;

		switch (type) {
		case WECHAT:
			value = 1;
			break;
		case WEIBO:
			value = 2;
			break;
		case FACEBOOK:
			value = 3;
			break;
		case TWITTER:
			value = 4;
			break;
		case QQ:
			value = 5;
			break;
		default:
			value = 0;
			break;
		}

		SdkPreferences.getInstance().put("third_part_type", value);
	}

	public static void saveThirdPartId(String thirdPartId) {
		SdkPreferences.getInstance().put("third_part_id", thirdPartId);
	}

	public static void saveThirdPartInfo(Type type, String thirdPartId,
			boolean isThirdPart) {
		// Writes the type, then the id, then the flag, through three separate puts.
		saveThirPartType(type);
		saveThirdPartId(thirdPartId);
		setThirdPartLogin(isThirdPart);
	}

	public static void setThirdPartLogin(boolean isThirdPart) {
		SdkPreferences.getInstance().put("is_third_part_login", isThirdPart);
	}
}
