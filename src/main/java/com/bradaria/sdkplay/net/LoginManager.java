/*
 * Sends the SDK's login, profile, password and payment requests through HttpClient.request and
 * turns each reply into session data, toasts and calls on the static callbacks. The name, tourist
 * and third-party logins share loginHandler, which stores the user id and access token that
 * isLoggedIn, modifyUserInfo and changePassword later read. Paying takes two requests: createOrder
 * gets an order from the server, then alipay or wechatPay hands it to the channel. The channel's
 * answer reaches payCallback on the main thread for Alipay, or through BaseWXPayEntryActivity for
 * WeChat.
 */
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
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.IIceModifyUserInfo;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.StringUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.data.PayResult;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

import java.util.Map;

/**
 * Login manager: logins, the profile, the password and payments, with the callbacks the game and
 * the SDK screens hand in.
 */
public class LoginManager {

	/** The game's login callback. */
	public static LoginCallback callback;

	/** The pay screen's callback. */
	public static PayCallback payCallback;

	/** The bind screen's (account menu's) callback. */
	public static LoginCallback accountCallback;

	/** The name of a name-and-password login, for its saved account; null otherwise. */
	private static String loginName;

	/** Network available. */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) App.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isLoggedIn() {
		return !StringUtils.isEmpty(AccountUtils.getUserId());
	}

	/**
	 * A login that succeeds stores the session, closes the SDK screens and gives the game the
	 * User; one that fails shows the server's message and tells the game.
	 */
	private static RequestCallback loginHandler(final String name, final String pwd, final boolean thirdPart) {
		// Only login passes a name and password; tourist and third-party logins pass nulls, and
		// only thirdPartLogin passes thirdPart true.
		return new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				// The session is stored before the game hears succeed, so its callback already
				// sees isLoggedIn true.
				AccountUtils.setSession(result.optString("userId"), result.optString("access_token"));
				// Set even when null, so after a tourist or third-party login changePassword has
				// no saved account to update.
				loginName = name;
				if (name != null) {
					AccountUtils.saveAccount(name, pwd);
				}
				// Name and tourist logins clear the third-party flag; a third-party login keeps
				// it, and AccountMenuTest shows that a set flag hides the account menu's password
				// row.
				if (!thirdPart) {
					ThirdPart.setThirdPartLogin(false);
				}
				User user = new User();
				user.setProperty(result);
				LoadingDialog.dismiss();
				ActivityManager.finishAllActivity();
				if (callback != null) {
					callback.succeed(user);
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				LoadingDialog.dismiss();
				// A failure leaves the SDK screens open and reports the server's errno and errmsg
				// unchanged.
				ToastUtils.show(errmsg);
				if (callback != null) {
					callback.failed(errno, errmsg);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				LoadingDialog.dismiss();
				ToastUtils.show(Messages.networkError);
				if (callback != null) {
					// -1001 with Messages.networkError is the lost-network failure here and in
					// SdkApi.
					callback.failed("-1001", Messages.networkError);
				}
			}
		};
	}

	/** Login with name and password. */
	public static void login(String name, String pwd) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("password", pwd);
		params.put("game_id", SdkConfig.gameId);
		HttpClient.request(ApiUrls.loginUrl(), params, loginHandler(name, pwd, false));
	}

	/** Tourist login: the server keeps one tourist account for this device. */
	public static void touristLogin() {
		RequestParams params = new RequestParams();
		params.put("device_id", Settings.Secure.getString(App.getAppContext().getContentResolver(),
				Settings.Secure.ANDROID_ID));
		params.put("game_id", SdkConfig.gameId);
		HttpClient.request(ApiUrls.touristLoginUrl(), params, loginHandler(null, null, false));
	}

	/** Third-party login with the id ThirdPart saved. */
	public static void thirdPartLogin(ThirdPart.Type type, String nick, String avatar, int gender) {
		RequestParams params = new RequestParams();
		// Unlike the other logins, this one passes thirdPart true and so keeps the third-party
		// flag; gender is sent as decimal text, e.g. 1 as "1".
		params.put("third_type", ThirdPart.getThirdPartName(type));
		params.put("third_id", ThirdPart.getThirdPartId());
		params.put("nickname", nick);
		params.put("avatar", avatar);
		params.put("gender", String.valueOf(gender));
		params.put("game_id", SdkConfig.gameId);
		HttpClient.request(ApiUrls.thirdLoginUrl(), params, loginHandler(null, null, true));
	}

	/** Profile change; a null field stays as it is. */
	public static void modifyUserInfo(String nickname, String sex, String birthday, String avatar,
			final IIceModifyUserInfo callback) {
		// The access token stored by the last login decides whose profile changes; the answer goes
		// only to the given callback, with no toast.
		RequestParams params = new RequestParams();
		params.put("access_token", AccountUtils.getAccessToken());
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("birthday", birthday);
		params.put("avatar", avatar);
		HttpClient.request(ApiUrls.modifyUserInfoUrl(), params, new RequestCallback() {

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
					callback.failed("-1001", Messages.networkError);
				}
			}
		});
	}

	/** Password change; the saved account takes the new password. */
	public static void changePassword(String oldPwd, final String newPwd) {
		// No callback is taken: both outcomes surface only as toasts.
		RequestParams params = new RequestParams();
		params.put("access_token", AccountUtils.getAccessToken());
		params.put("old_password", oldPwd);
		params.put("new_password", newPwd);
		HttpClient.request(ApiUrls.changePasswordUrl(), params, new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				// Example: after login("p1", "secret123") and a change to "abcdefh", the saved
				// pair becomes p1 and abcdefh.
				if (loginName != null) {
					AccountUtils.saveAccount(loginName, newPwd);
				}
				ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_succeed"));
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				ToastUtils.show(errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				ToastUtils.show(Messages.networkError);
			}
		});
	}

	/** The account menu closed. */
	public static void accountMenuClosed() {
		if (accountCallback != null) {
			// AccountMenuTest expects this for both the close button and Back.
			accountCallback.canceled("closed", "SwitchAccountActivity closed");
		}
	}

	/** The server makes the order of the pay screen's product, then the channel pays it. */
	private static void createOrder(final String channel) {
		// The order is built from SdkConfig and the stored user id, so the product fields must be
		// set and a login done first; total_fee is the price in cents, e.g. "600" for 6.00.
		RequestParams params = new RequestParams();
		params.put("user_id", AccountUtils.getUserId());
		params.put("game_id", SdkConfig.gameId);
		params.put("channel", channel);
		params.put("subject", SdkConfig.productName);
		params.put("total_fee", SdkConfig.priceCents);
		params.put("appid", App.APP_ID);
		HttpClient.request(ApiUrls.orderUrl(), params, new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				LoadingDialog.dismiss();
				// The game gets the order id before the channel opens, so it has it even when the
				// payment is canceled or fails.
				if (payCallback != null) payCallback.orderCreated(result.optString("order"));
				// Any channel other than "alipay" takes the WeChat path, which reads its fields
				// from this same reply.
				if (channel.equals("alipay")) {
					alipay(result.optString("order"), result.optString("orderInfo"));
				} else {
					wechatPay(result);
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				LoadingDialog.dismiss();
				ToastUtils.show(errmsg);
				if (payCallback != null) payCallback.failed(errno, errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				LoadingDialog.dismiss();
				ToastUtils.show(Messages.networkError);
				if (payCallback != null) payCallback.failed("-1001", Messages.networkError);
			}
		});
	}

	/** Pay with Alipay. */
	public static void payWithAlipay() {
		createOrder("alipay");
	}

	/** Pay with WeChat. */
	public static void payWithWechat() {
		createOrder("wechat");
	}

	/** PayTask answers off the main thread; PayResult reads its answer. */
	private static void alipay(final String order, final String orderInfo) {
		final Activity activity = ActivityManager.currentActivity();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				// payV2 blocks until Alipay answers, so it runs on this new thread with the
				// activity captured beforehand.
				final Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
				// The result is handled on the main looper because it finishes activities and
				// calls the game.
				main.post(new Runnable() {

					@Override
					public void run() {
						PayResult payResult = new PayResult(answer);
						payResult.setOutOrder(order);
						String status = payResult.getResultStatus();
						// "9000" counts as success and closes the SDK screens, "6001" as canceled
						// and any other status as failed; the status is the errno and PayResult's
						// memo the message.
						if ("9000".equals(status)) {
							ActivityManager.finishAllActivity();
							if (payCallback != null) payCallback.succeed("alipay", payResult.getOutOrder());
						} else if ("6001".equals(status)) {
							if (payCallback != null) payCallback.canceled(status, payResult.getMemo());
						} else {
							if (payCallback != null) payCallback.failed(status, payResult.getMemo());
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
		// extData carries the order id through WeChat so BaseWXPayEntryActivity can give it back
		// to payCallback.
		req.extData = result.optString("order");
		// sendReq only hands the request over; the result arrives later in
		// BaseWXPayEntryActivity.onResp.
		App.api.sendReq(req);
	}
}
