package com.bradaria.sdkplay.iceinterface;

import android.content.Context;
import android.content.Intent;

import com.bradaria.sdkplay.BaseLoginActivity;
import com.bradaria.sdkplay.BasePayActivity;
import com.bradaria.sdkplay.SwitchAccountActivity;
import com.bradaria.sdkplay.d.p;
import com.bradaria.sdkplay.net.LoginCallback;
import com.bradaria.sdkplay.net.PayCallback;
import com.bradaria.sdkplay.net.ScreenOrientationType;
import com.bradaria.sdkplay.net.l;
import com.bradaria.sdkplay.payment.a_2;

/**
 * The game's start of the SDK: init, login, the account menu and pay.
 */
public class IIceSdk {

	/**
	 * 初始化SDK
	 * 
	 * @param gameId
	 * @param orientation the SDK screens' orientation; null leaves it free
	 */
	public static void init(String gameId, ScreenOrientationType orientation) {
		a_2.f = gameId;
		a_2.j = orientation != null;
		a_2.k = orientation;
		a_2.o = true;
	}

	/**
	 * 登录：打开登录界面，结果交给callback
	 */
	public static void login(Context context, LoginCallback callback) {
		if (!a_2.o) {
			p.a(com.bradaria.sdkplay.b.a_2.c_3);
			return;
		}
		l.a = callback;
		context.startActivity(new Intent(context, BaseLoginActivity.class));
	}

	/**
	 * The checks the IIce* calls make, in order: initialised, then logged in; a refusal is a toast.
	 */
	private static boolean isReady() {
		if (!a_2.o) {
			p.a(com.bradaria.sdkplay.b.a_2.c_3);
			return false;
		}
		if (!l.isLoggedIn()) {
			p.a(com.bradaria.sdkplay.b.a_2.userNotLogin);
			return false;
		}
		return true;
	}

	/**
	 * 用户中心：切换账号、绑定、修改密码
	 */
	public static void accountMenu(Context context, LoginCallback callback) {
		if (!isReady()) {
			return;
		}
		l.c_3 = callback;
		context.startActivity(new Intent(context, SwitchAccountActivity.class));
	}

	/**
	 * 支付
	 * 
	 * @param productName
	 * @param priceText the price as shown
	 * @param cents the price in cents
	 * @param callback
	 */
	public static void pay(Context context, String productName, String priceText, String cents,
			PayCallback callback) {
		if (!isReady()) {
			return;
		}
		a_2.c = productName;
		a_2.d = priceText;
		a_2.e = cents;
		l.b_4 = callback;
		context.startActivity(new Intent(context, BasePayActivity.class));
	}
}
