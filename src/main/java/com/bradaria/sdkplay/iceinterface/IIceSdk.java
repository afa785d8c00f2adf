package com.bradaria.sdkplay.iceinterface;

import android.content.Context;
import android.content.Intent;

import com.bradaria.sdkplay.BaseLoginActivity;
import com.bradaria.sdkplay.BasePayActivity;
import com.bradaria.sdkplay.SwitchAccountActivity;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.LoginCallback;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.PayCallback;
import com.bradaria.sdkplay.net.ScreenOrientationType;
import com.bradaria.sdkplay.payment.SdkConfig;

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
		SdkConfig.gameId = gameId;
		SdkConfig.forceOrientation = orientation != null;
		SdkConfig.orientation = orientation;
		SdkConfig.initialized = true;
	}

	/**
	 * 登录：打开登录界面，结果交给callback
	 */
	public static void login(Context context, LoginCallback callback) {
		if (!SdkConfig.initialized) {
			ToastUtils.show(Messages.sdkNotInit);
			return;
		}
		LoginManager.callback = callback;
		context.startActivity(new Intent(context, BaseLoginActivity.class));
	}

	/**
	 * The checks the IIce* calls make, in order: initialised, then logged in; a refusal is a toast.
	 */
	private static boolean isReady() {
		if (!SdkConfig.initialized) {
			ToastUtils.show(Messages.sdkNotInit);
			return false;
		}
		if (!LoginManager.isLoggedIn()) {
			ToastUtils.show(Messages.userNotLogin);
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
		LoginManager.accountCallback = callback;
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
		SdkConfig.productName = productName;
		SdkConfig.priceText = priceText;
		SdkConfig.priceCents = cents;
		LoginManager.payCallback = callback;
		context.startActivity(new Intent(context, BasePayActivity.class));
	}
}
