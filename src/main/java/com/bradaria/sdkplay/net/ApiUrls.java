/*
 * Builds each server address by appending a fixed path to the base URL, which is read again on
 * every call. Addresses that take parameters put them into the query string through Uri.encode.
 */
package com.bradaria.sdkplay.net;

import android.net.Uri;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;

/**
 * Addresses of the SDK server. All of them hang off one setting, the base URL: the string resource
 * bradaria_server_url, which the system property bradaria.server_url overrides.
 */
public class ApiUrls {

	public static String getBaseUrl() {
		// A system property that is set wins, even when it is empty.
		String url = System.getProperty("bradaria.server_url");
		if (url == null) {
			url = App.getAppContext().getString(SdkUtils.getStringId(App.getAppContext(), "bradaria_server_url"));
		}
		// Adds the joining slash only when it is missing: "host/api" becomes "host/api/", and
		// "host/api/" stays as it is, so loginUrl gives "host/api/user/login" either way.
		return url.endsWith("/") ? url : url + "/";
	}

	public static String loginUrl() {
		return getBaseUrl() + "user/login";
	}

	public static String touristLoginUrl() {
		return getBaseUrl() + "user/tourist";
	}

	public static String thirdLoginUrl() {
		return getBaseUrl() + "user/third";
	}

	public static String registerUrl() {
		return getBaseUrl() + "user/register";
	}

	public static String modifyUserInfoUrl() {
		return getBaseUrl() + "user/modify";
	}

	public static String changePasswordUrl() {
		return getBaseUrl() + "user/password";
	}

	public static String bindEmailUrl() {
		return getBaseUrl() + "user/bind_email";
	}

	public static String bindPhoneUrl() {
		return getBaseUrl() + "user/bind_phone";
	}

	public static String resetEmailUrl() {
		return getBaseUrl() + "user/reset_email";
	}

	public static String resetPhoneUrl() {
		return getBaseUrl() + "user/reset_phone";
	}

	public static String captchaUrl() {
		return getBaseUrl() + "captcha";
	}

	public static String eventUrl() {
		return getBaseUrl() + "event";
	}

	public static String orderUrl() {
		return getBaseUrl() + "order";
	}

	public static String rewardsUrl() {
		return getBaseUrl() + "reward/list";
	}

	public static String newRewardsUrl() {
		return getBaseUrl() + "reward/new";
	}

	public static String gainRewardUrl() {
		return getBaseUrl() + "reward/gain";
	}

	public static String createCloudUrl() {
		return getBaseUrl() + "cloud/create";
	}

	public static String getCloudUrl() {
		return getBaseUrl() + "cloud/get";
	}

	public static String serverTimeUrl() {
		return getBaseUrl() + "time";
	}

	public static String mallsUrl(String gameId) {
		// Uri.encode escapes characters such as spaces and "&", so a game id "a b" goes out as
		// "a%20b" and cannot split the query.
		return getBaseUrl() + "mall/list?game_id=" + Uri.encode(gameId);
	}

	public static String goodsUrl(String mallId) {
		return getBaseUrl() + "mall/goods?mall_id=" + Uri.encode(mallId);
	}

	public static String propsUrl(String goodsId) {
		return getBaseUrl() + "mall/props?goods_id=" + Uri.encode(goodsId);
	}

	public static String rankListUrl(String rankId, int start, int count,
			String startTime, String endTime) {
		// Numbers go in as decimal text, and the ids and times are encoded. For example,
		// rankListUrl("r1", 0, 20, "t0", "t1") gives base +
		// "rank/list?rank_id=r1&start=0&count=20&start_time=t0&end_time=t1".
		return getBaseUrl() + "rank/list?rank_id=" + Uri.encode(rankId) + "&start=" + start
				+ "&count=" + count + "&start_time=" + Uri.encode(startTime)
				+ "&end_time=" + Uri.encode(endTime);
	}

	/** The row of the logged-in user. */
	public static String userRankUrl(String gtid, String type, String gid) {
		// The uid is the session's user id at the moment of the call, so this address belongs
		// after login.
		return getBaseUrl() + "rank/user?gtid=" + Uri.encode(gtid) + "&type=" + Uri.encode(type)
				+ "&gid=" + Uri.encode(gid) + "&uid=" + Uri.encode(AccountUtils.getUserId());
	}

	public static String submitScoreUrl() {
		return getBaseUrl() + "rank/submit";
	}
}
