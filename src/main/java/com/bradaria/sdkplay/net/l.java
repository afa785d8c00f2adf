package com.bradaria.sdkplay.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alipay.sdk.app.PayTask;
import com.bradaria.sdkplay.ActivityManager;
import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.callback.IIceModifyUserInfo;
import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.d.m;
import com.bradaria.sdkplay.d.o;
import com.bradaria.sdkplay.d.p;
import com.bradaria.sdkplay.data.PayResult;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.payment.a_2;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

import java.util.Map;

/**
 * Login manager: logins, the profile, the password and payments, with the callbacks the game and
 * the SDK screens hand in.
 */
public class l {

	/** The game's login callback. */
	public static LoginCallback a;

	/** The pay screen's callback. */
	public static PayCallback b_4;

	/** The bind screen's (account menu's) callback. */
	public static LoginCallback c_3;

	/** The name of a name-and-password login, for its saved account; null otherwise. */
	private static String loginName;

	/** Network available. */
	public static boolean a() {
		ConnectivityManager manager = (ConnectivityManager) App.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isLoggedIn() {
		return !o.a(m.c());
	}

	/**
	 * A login that succeeds stores the session, closes the SDK screens and gives the game the
	 * User; one that fails shows the server's message and tells the game.
	 */
	private static k loginHandler(final String name, final String pwd, final boolean thirdPart) {
		return new k() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				m.setSession(result.optString("userId"), result.optString("access_token"));
				loginName = name;
				if (name != null) {
					m.saveAccount(name, pwd);
				}
				if (!thirdPart) {
					ThirdPart.setThirdPartLogin(false);
				}
				User user = new User();
				user.setProperty(result);
				com.bradaria.sdkplay.view.c.b();
				ActivityManager.finishAllActivity();
				if (a != null) {
					a.succeed(user);
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				com.bradaria.sdkplay.view.c.b();
				p.a(errmsg);
				if (a != null) {
					a.failed(errno, errmsg);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				com.bradaria.sdkplay.view.c.b();
				p.a(com.bradaria.sdkplay.b.a_2.a);
				if (a != null) {
					a.failed("-1001", com.bradaria.sdkplay.b.a_2.a);
				}
			}
		};
	}

	/** Login with name and password. */
	public static void a(String name, String pwd) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("password", pwd);
		params.put("game_id", a_2.f);
		e.request(ApiUrls.loginUrl(), params, loginHandler(name, pwd, false));
	}

	/** Tourist login: the server keeps one tourist account for this device. */
	public static void b() {
		RequestParams params = new RequestParams();
		params.put("device_id", Settings.Secure.getString(App.getAppContext().getContentResolver(),
				Settings.Secure.ANDROID_ID));
		params.put("game_id", a_2.f);
		e.request(ApiUrls.touristLoginUrl(), params, loginHandler(null, null, false));
	}

	/** Third-party login with the id ThirdPart saved. */
	public static void a(ThirdPart.Type type, String nick, String avatar, int gender) {
		RequestParams params = new RequestParams();
		params.put("third_type", ThirdPart.getThirdPartName(type));
		params.put("third_id", ThirdPart.getThirdPartId());
		params.put("nickname", nick);
		params.put("avatar", avatar);
		params.put("gender", String.valueOf(gender));
		params.put("game_id", a_2.f);
		e.request(ApiUrls.thirdLoginUrl(), params, loginHandler(null, null, true));
	}

	/** Profile change; a null field stays as it is. */
	public static void a(String nickname, String sex, String birthday, String avatar,
			final IIceModifyUserInfo callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", m.getAccessToken());
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("birthday", birthday);
		params.put("avatar", avatar);
		e.request(ApiUrls.modifyUserInfoUrl(), params, new k() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				if (callback != null) {
					callback.succeed();
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				if (callback != null) {
					callback.failed(errno, errmsg);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				if (callback != null) {
					callback.failed("-1001", com.bradaria.sdkplay.b.a_2.a);
				}
			}
		});
	}

	/** Password change; the saved account takes the new password. */
	public static void changePassword(String oldPwd, final String newPwd) {
		RequestParams params = new RequestParams();
		params.put("access_token", m.getAccessToken());
		params.put("old_password", oldPwd);
		params.put("new_password", newPwd);
		e.request(ApiUrls.changePasswordUrl(), params, new k() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				if (loginName != null) {
					m.saveAccount(loginName, newPwd);
				}
				p.a(c.b(App.getAppContext(), "bradaria_prompt_succeed"));
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				p.a(errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				p.a(com.bradaria.sdkplay.b.a_2.a);
			}
		});
	}

	/** The account menu closed. */
	public static void d() {
		if (c_3 != null) {
			c_3.canceled("closed", "SwitchAccountActivity closed");
		}
	}

	/** The server makes the order of the pay screen's product, then the channel pays it. */
	private static void createOrder(final String channel) {
		RequestParams params = new RequestParams();
		params.put("user_id", m.c());
		params.put("game_id", a_2.f);
		params.put("channel", channel);
		params.put("subject", a_2.c);
		params.put("total_fee", a_2.e);
		params.put("appid", App.APP_ID);
		e.request(ApiUrls.orderUrl(), params, new k() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				com.bradaria.sdkplay.view.c.b();
				if (b_4 != null) b_4.orderCreated(result.optString("order"));
				if (channel.equals("alipay")) {
					alipay(result.optString("order"), result.optString("orderInfo"));
				} else {
					wechatPay(result);
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				com.bradaria.sdkplay.view.c.b();
				p.a(errmsg);
				if (b_4 != null) b_4.failed(errno, errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				com.bradaria.sdkplay.view.c.b();
				p.a(com.bradaria.sdkplay.b.a_2.a);
				if (b_4 != null) b_4.failed("-1001", com.bradaria.sdkplay.b.a_2.a);
			}
		});
	}

	/** Pay with Alipay. */
	public static void e() {
		createOrder("alipay");
	}

	/** Pay with WeChat. */
	public static void f() {
		createOrder("wechat");
	}

	/** PayTask answers off the main thread; PayResult reads its answer. */
	private static void alipay(final String order, final String orderInfo) {
		final Activity activity = ActivityManager.currentActivity();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
				main.post(new Runnable() {

					@Override
					public void run() {
						PayResult payResult = new PayResult(answer);
						payResult.setOutOrder(order);
						String status = payResult.getResultStatus();
						if ("9000".equals(status)) {
							ActivityManager.finishAllActivity();
							if (b_4 != null) b_4.succeed("alipay", payResult.getOutOrder());
						} else if ("6001".equals(status)) {
							if (b_4 != null) b_4.canceled(status, payResult.getMemo());
						} else {
							if (b_4 != null) b_4.failed(status, payResult.getMemo());
						}
					}
				});
			}
		}).start();
	}

	/** The server's order becomes WeChat's PayReq; WXPayEntryActivity takes WeChat's answer. */
	private static void wechatPay(JSONObject result) {
		PayReq req = new PayReq();
		req.appId = result.optString("appid");
		req.partnerId = result.optString("partnerid");
		req.prepayId = result.optString("prepayid");
		req.packageValue = result.optString("package");
		req.nonceStr = result.optString("noncestr");
		req.timeStamp = result.optString("timestamp");
		req.sign = result.optString("sign");
		req.extData = result.optString("order");
		App.api.sendReq(req);
	}
}
