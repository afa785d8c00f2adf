/*
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here). It answers from what it
 * is handed: login starts the QQ app's login screen (ACTION_LOGIN) for a result, and reports an
 * error where no app takes it; the result intent's extras (openid, access_token, expires_in and
 * the profile: nickname, gender, figureurl_qq_2) are the login answer, and the profile is kept
 * for UserInfo.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

	public static final String ACTION_LOGIN = "com.tencent.qq.action.LOGIN";

	/** Profiles the QQ app handed back, by openid. */
	private static final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>();

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent(ACTION_LOGIN).putExtra("app_id", token.getAppId())
				.putExtra("scope", scope);
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			listener.onError(new UiError(-1, "QQ is not installed", null));
			return;
		}
		activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	/** The QQ app's answer to login: handled when requestCode is REQUEST_LOGIN. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		if (requestCode != Constants.REQUEST_LOGIN) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
			return true;
		}
		return handleResultData(data, listener);
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		Bundle extras = data == null ? null : data.getExtras();
		if (extras == null || extras.getString("openid") == null
				|| extras.getString("access_token") == null) {
			listener.onError(new UiError(-2, "no login answer", null));
			return false;
		}
		JSONObject answer = new JSONObject();
		try {
			for (String key : extras.keySet()) {
				answer.put(key, String.valueOf(extras.get(key)));
			}
		} catch (JSONException e) {
			listener.onError(new UiError(-3, e.toString(), null));
			return false;
		}
		synchronized (profiles) {
			profiles.put(extras.getString("openid"), answer);
		}
		listener.onComplete(answer);
		return true;
	}

	/** The profile the QQ app handed back for an openid, or null. */
	public static JSONObject profile(String openId) {
		synchronized (profiles) {
			return profiles.get(openId);
		}
	}
}
