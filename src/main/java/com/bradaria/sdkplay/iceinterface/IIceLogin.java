/*
 * Exposes account calls: reading the server time, opening the nickname editor, and updating
 * profile fields. The nickname and profile calls require SDK initialization and login, toasting a
 * message and returning otherwise; the server-time call needs neither. Nickname editing hands off
 * to ModifyNicknameActivity and leaves the caller's callback in a shared static field instead of
 * passing it in the Intent.
 */
package com.bradaria.sdkplay.iceinterface;

import android.content.Context;
import android.content.Intent;

import com.bradaria.sdkplay.ModifyNicknameActivity;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.IIceModifyNickname;
import com.bradaria.sdkplay.callback.IIceModifyUserInfo;
import com.bradaria.sdkplay.callback.IIceServerTime;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.payment.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IIceLogin {
     
	/**
	 * Starts out null and is set by modifyNickname just before the activity is launched; each call
	 * replaces the previous value.
	 */
	public static IIceModifyNickname modifyNickname = null;
	
	/**
	 * 从SDK服务器获取当前时间
	 * 
	 * @param time
	 */
	public static void getServerTime(final IIceServerTime time) {
		RequestCallback handler = new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					// A missing or non-numeric currentTime reports "-1000"; the value is passed on
					// as a long exactly as the server sent it.
					long currentTime = result.getLong("currentTime");
					if (time != null) {
						time.succeed(currentTime);
					}
				} catch (JSONException e) {
					if (time != null) {
						time.failed("-1000", e.toString());
					}
				}
			}

			@Override
			public void onFailed(String code, String message) {
				if (time != null) {
					time.failed(code, message);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				if (time != null) {
					time.failed("-1001", Messages.networkError);
				}
			}

		};
		// The request carries no parameters, only the URL.
		HttpClient.request(ApiUrls.serverTimeUrl(), null, handler);
	}
	
	/**
	 * 修改用户的昵称
	 * 
	 */
	public static void modifyNickname(Context context,
			IIceModifyNickname modifyNickname) {
		if (!SdkConfig.initialized) {
			ToastUtils.show(Messages.sdkNotInit);
			return;
		}
		if (!LoginManager.isLoggedIn()) {
			ToastUtils.show(Messages.userNotLogin);
			return;
		}
		// This assignment must happen before startActivity, because the Intent carries no extras
		// and this field is the only place the callback is kept.
		IIceLogin.modifyNickname = modifyNickname;
		Intent intent = new Intent(context, ModifyNicknameActivity.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * 用户修改个人信息（昵称、头像、生日、性别）
	 * 
	 * @param nickname
	 * @param sex
	 * @param birthday
	 * @param avatar
	 * @param modifyUserInfo
	 */
	public static void modifyUserInfo(String nickname,
			String sex, String birthday, String avatar,
			IIceModifyUserInfo modifyUserInfo) {
		if (!SdkConfig.initialized) {
			ToastUtils.show(Messages.sdkNotInit);
			return;
		}
		if (!LoginManager.isLoggedIn()) {
			ToastUtils.show(Messages.userNotLogin);
			return;
		}
		// The four profile values and the callback go to LoginManager unchanged; none of them is
		// checked here.
		LoginManager.modifyUserInfo(nickname, sex, birthday, avatar, modifyUserInfo);
	}
}
