package com.bradaria.sdkplay.iceinterface;

import android.content.Context;
import android.content.Intent;

import com.bradaria.sdkplay.ModifyNicknameActivity;
import com.bradaria.sdkplay.callback.IIceModifyNickname;
import com.bradaria.sdkplay.callback.IIceModifyUserInfo;
import com.bradaria.sdkplay.callback.IIceServerTime;
import com.bradaria.sdkplay.d.p;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.e;
import com.bradaria.sdkplay.net.k;
import com.bradaria.sdkplay.net.l;
import com.bradaria.sdkplay.payment.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for server time and changes to the user's profile.
 */
public class IIceLogin {
     
	public static IIceModifyNickname modifyNickname = null;
	
	/**
	 * 从SDK服务器获取当前时间
	 * 
	 * @param time
	 */
	public static void getServerTime(final IIceServerTime time) {
		// No initialization or login check and no params. currentTime is passed on as read, and a
		// missing or non-numeric value fails with -1000.
		k handler = new k() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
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
					time.failed("-1001", com.bradaria.sdkplay.b.a_2.a);
				}
			}

		};
		e.request(ApiUrls.serverTimeUrl(), null, handler);
	}
	
	/**
	 * 修改用户的昵称
	 * 
	 */
	public static void modifyNickname(Context context,
			IIceModifyNickname modifyNickname) {
		// Both checks show a toast and return without notifying the callback.
		if (!a_2.o) {
			p.a(com.bradaria.sdkplay.b.a_2.c_3);
			return;
		}
		if (!l.isLoggedIn()) {
			p.a(com.bradaria.sdkplay.b.a_2.userNotLogin);
			return;
		}
		// Kept in a static field and set before the activity starts. A later call replaces an
		// earlier callback.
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
		if (!a_2.o) {
			p.a(com.bradaria.sdkplay.b.a_2.c_3);
			return;
		}
		if (!l.isLoggedIn()) {
			p.a(com.bradaria.sdkplay.b.a_2.userNotLogin);
			return;
		}
		l.a(nickname, sex, birthday, avatar, modifyUserInfo);
	}
}
