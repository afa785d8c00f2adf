/*
 * Activity that receives WeChat OpenSDK results and turns an authorization reply into an SDK
 * login. App.api delivers the intent to onReq or onResp; for a successful auth reply, onResp
 * exchanges the code for an access token and openid, then requestUserInfo fetches the profile,
 * saves the WeChat binding through ThirdPart and calls LoginManager.thirdPartLogin. The user field
 * carries the openid from the token step into the profile step, so the profile request must start
 * only after a token response. Share replies, cancels and errors dismiss the loading dialog and
 * close the activity.
 */
package com.bradaria.sdkplay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Set only in a token-response handler, just before requestUserInfo is called, so the profile
	 * handler never sees it null.
	 */
	User user = null;

	/**
	 * Compared with resp.getType() to tell an authorization reply from a share reply.
	 */
	private static final int TYPE_AUTH = 1;
	private static final int TYPE_SHARE = 2;

	private void handleIntent(Intent intent) {
		// The OpenSDK parses the intent and calls back onReq or onResp on this activity.
		App.api.handleIntent(intent, this);
	}

	private void requestAccessToken(final String code) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ App.APP_ID + "&secret=" + App.AppSecret + "&code=" + code
				+ "&grant_type=authorization_code";

		HttpClient.request(url, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(final JSONObject messagejson) {
				user = new User();
				user.setThirdId(messagejson.optString("openid"));
				requestUserInfo(messagejson.optString("access_token"),
						messagejson.optString("openid"));
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				LoadingDialog.dismiss();
				ToastUtils.show(Messages.loginFailed);
			}
			
			@Override
			public void onNetworkDisconnect() {
				LoadingDialog.dismiss();
				ToastUtils.show(Messages.networkError);
			}
		});
	}

	private void requestUserInfo(String accessToken, final String openid) {

		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ accessToken + "&openid=" + openid;

		HttpClient.request(url, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject messagejson) {

				// optString and optInt give empty strings or 0 for absent fields, so a partial
				// profile still proceeds to login.
				user.setNickname(messagejson.optString("nickname"));
				user.setSex(messagejson.optInt("sex"));
				user.setAvatarUrl(messagejson.optString("headimgurl"));
				ThirdPart.saveThirdPartInfo(ThirdPart.Type.WECHAT,
						openid, true);
				LoginManager.thirdPartLogin(
						ThirdPart.Type.WECHAT,
						user.getNickname(), user.getAvatarUrl(),
						user.getSex());
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				LoadingDialog.dismiss();
				ToastUtils.show(Messages.loginFailed);
			}
			
			@Override
			public void onNetworkDisconnect() {
				LoadingDialog.dismiss();
				ToastUtils.show(Messages.networkError);
			}
		});
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent() pointing at the newest intent for any later read.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Dismissed up front for every reply; the auth branch shows it again while its requests
		// run.
		LoadingDialog.dismiss();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_COMM:
			break;

		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// Share cancels close quietly; only non-share cancels toast a message.
			if (TYPE_SHARE != resp.getType()) {
				ToastUtils.show(Messages.loginCanceled);
			}
			finish();
			break;

		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastUtils.show("wechat user denied");
			break;

		case BaseResp.ErrCode.ERR_OK:
			// Each inner branch returns, so control never falls into the outer default or the
			// trailing finish().
			switch (resp.getType()) {
			case TYPE_SHARE:
				finish();
				return;

			case TYPE_AUTH:

				LoadingDialog.show(this, Messages.loading);

				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ App.APP_ID
						+ "&secret="
						+ App.AppSecret
						+ "&code="
						+ ((SendAuth.Resp) resp).code
						+ "&grant_type=authorization_code";

				// The request completes asynchronously, so finish() below runs first; its handlers
				// use only the user field and static helpers, not this activity's views.
				HttpClient.request(url, new RequestCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSucc(final JSONObject messagejson) {
						user = new User();
						user.setThirdId(messagejson.optString("openid"));
						requestUserInfo(messagejson.optString("access_token"),
								messagejson.optString("openid"));
					}

					@Override
					public void onFailed(String errno, String errmsg) {
					    /*still dismis*/
						LoadingDialog.dismiss();
						ToastUtils.show(Messages.loginFailed);
					}
					
					@Override
					public void onNetworkDisconnect() {
						LoadingDialog.dismiss();
						ToastUtils.show(Messages.networkError);
					}
				});

				finish();
				return;

			default:
				finish();
				return;
			}

		default:
			break;
		}

		// ERR_COMM, ERR_AUTH_DENIED and unlisted codes reach this close after the switch.
		finish();

	}
}
