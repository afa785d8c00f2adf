/*
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here): the signed-in user's
 * profile, as the QQ app handed it back with the login; an error without a valid session or a
 * profile.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject profile = token.isSessionValid() ? Tencent.profile(token.getOpenId()) : null;
		if (profile == null) {
			listener.onError(new UiError(-4, "no user info", null));
		} else {
			listener.onComplete(profile);
		}
	}
}
