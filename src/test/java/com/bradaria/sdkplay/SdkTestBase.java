package com.bradaria.sdkplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.iceinterface.IIceLogin;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginCallback;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Each test gets a fresh SDK server stand-in, and the SDK's static state back as a new app has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected SdkServer server;

	/** What a LoginCallback heard. */
	protected static class Heard implements LoginCallback {
		User user;
		String failed, canceled;

		public void succeed(User u) {
			user = u;
		}

		public void failed(String errno, String errmsg) {
			failed = errno;
		}

		public void canceled(String errno, String errmsg) {
			canceled = errno;
		}
	}

	@Before
	public void startServer() throws Exception {
		server = SdkServer.start();
		System.setProperty("bradaria.server_url", server.getUrl());
		ActivityManager.finishAllActivity();
		LoadingDialog.dismiss();
		LoginManager.callback = null;
		LoginManager.payCallback = null;
		LoginManager.accountCallback = null;
		AccountUtils.setSession(null, null);
		AccountUtils.setSharedWritable(false);
		SdkConfig.productName = "";
		SdkConfig.priceText = "";
		SdkConfig.priceCents = "0";
		SdkConfig.gameId = "";
		SdkConfig.forceOrientation = false;
		SdkConfig.orientation = null;
		SdkConfig.rewardCallback = null;
		SdkConfig.initialized = false;
		IIceLogin.modifyNickname = null;
		java.lang.reflect.Field last = SdkUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, Long.MIN_VALUE / 2);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("bradaria.server_url");
	}

	/** Runs the main looper until done holds (server replies arrive there), for 10 s at most. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next toast to show text. */
	protected static void awaitToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(toast()));
	}

	/** Registers an account on the server and logs it in through the SDK, for game id 1001. */
	protected void loginAs(String name, String pwd) throws InterruptedException {
		AccountUtils.setSession(null, null);
		SdkConfig.gameId = "1001";
		SdkConfig.initialized = true;
		post(ApiUrls.registerUrl(), "name", name, "password", pwd);
		LoginManager.login(name, pwd);
		idleUntil(LoginManager::isLoggedIn);
	}

	/** Posts a form to the server through the SDK's HTTP and waits for its success. */
	protected static void post(String url, String... keysAndValues) throws InterruptedException {
		RequestParams params = new RequestParams();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		final boolean[] done = new boolean[1];
		HttpClient.request(url, params, new RequestCallback() {
			public void onStart() {
			}

			public void onSucc(JSONObject result) {
				done[0] = true;
			}

			public void onFailed(String errno, String errmsg) {
			}

			public void onNetworkDisconnect() {
			}
		});
		idleUntil(() -> done[0]);
		org.junit.Assert.assertTrue(url, done[0]);
	}

	/** WeChat installed: App.api answers installed and keeps the requests sent to it. */
	protected static List<BaseReq> installWeChat() {
		final List<BaseReq> sent = new ArrayList<BaseReq>();
		App.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
				new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "isWXAppInstalled":
						return true;
					case "sendReq":
						sent.add((BaseReq) args[0]);
						return true;
					default:
						return method.getReturnType() == boolean.class ? false
								: method.getReturnType() == int.class ? 0 : null;
					}
				});
		return sent;
	}

	protected static View v(Activity a, String id) {
		return a.findViewById(SdkUtils.getId(a, id));
	}

	protected static void put(Activity a, String id, String text) {
		((EditText) v(a, id)).setText(text);
	}

	/** Clicks a second after the last click, so that the fast-click guard lets it through. */
	protected static void click(Activity a, String id) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v(a, id).performClick();
	}

	protected static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A string resource by name. */
	protected static String s(String name) {
		Context x = App.getAppContext();
		return x.getString(SdkUtils.getStringId(x, name));
	}

	/** The game's activity. */
	protected static Activity game() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The screen that from started next, built. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}
}
