package com.bradaria.sdkplay;

import android.app.Application;
import android.content.Context;

import com.bradaria.sdkplay.d.SdkUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The game's Application: keeps the application context and the WeChat API, and reads the
 * third-party settings from the string resources.
 */
public class App extends Application {

	private static Context context;

	public static IWXAPI api;

	/** WeChat app id and secret. */
	public static String APP_ID = "";
	public static String AppSecret = "";

	/** QQ app id; empty means no QQ login. */
	public static String QQ_AppId = "";

	public static Context getAppContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		APP_ID = getString(SdkUtils.getStringId(this, "bradaria_wechat_app_id"));
		AppSecret = getString(SdkUtils.getStringId(this, "bradaria_wechat_app_secret"));
		QQ_AppId = getString(SdkUtils.getStringId(this, "bradaria_qq_app_id"));
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}
}
