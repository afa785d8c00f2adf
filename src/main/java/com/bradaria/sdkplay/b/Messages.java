package com.bradaria.sdkplay.b;

/**
 * Message texts.
 */
public class Messages {

	/** The request failed: no network reached the server. */
	public static String networkError = "网络连接失败，请稍后重试";

	/** SDK not initialised. */
	public static String sdkNotInit = "SDK未初始化";

	/** No network. */
	public static String noNetwork = "网络不可用，请检查网络设置";

	/** Logging in / loading. */
	public static String loading = "正在登录…";

	/** Login cancelled. */
	public static String loginCanceled = "登录已取消";

	/** Login failed. */
	public static String loginFailed = "登录失败";

	public static String userNotLogin = "用户未登录";
}
