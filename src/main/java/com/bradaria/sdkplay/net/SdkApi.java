/*
 * Sends the SDK's event, reward and captcha requests through HttpClient.request, reading the game
 * and user ids from SdkConfig and AccountUtils at call time where they are sent. reportEvent
 * discards its answer, and the reward-list and captcha calls pass the caller's handler straight
 * through. gainReward parses the claimed props and reports them to SdkConfig.rewardCallback.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.RewardCallback;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.data.PropInfo;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The SDK server calls that the screens make.
 */
public class SdkApi {

	/** Reports an event; its answer is not needed. */
	public static void reportEvent(String event, String desc) {
		RequestParams params = new RequestParams();
		params.put("game_id", SdkConfig.gameId);
		params.put("user_id", AccountUtils.getUserId());
		params.put("event", event);
		params.put("desc", desc);
		// All four callbacks are empty, so a failed report reaches nobody.
		HttpClient.request(ApiUrls.eventUrl(), params, new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
			}

			@Override
			public void onFailed(String errno, String errmsg) {
			}

			@Override
			public void onNetworkDisconnect() {
			}
		});
	}

	/** The user's rewards. */
	public static void getRewards(RequestParams params, RequestCallback handler) {
		HttpClient.request(ApiUrls.rewardsUrl(), params, handler);
	}

	/** The user's new reward. */
	public static void getNewRewards(RequestParams params, RequestCallback handler) {
		HttpClient.request(ApiUrls.newRewardsUrl(), params, handler);
	}

	/** Sends a captcha to the phone; the reply carries it as "captcha". */
	public static void requestCaptcha(String phone, RequestCallback handler) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		HttpClient.request(ApiUrls.captchaUrl(), params, handler);
	}

	/**
	 * Claims a reward: the game's RewardCallback hears gainReward with its props, then gained
	 * (if any) runs.
	 */
	public static void gainReward(final String rewardId, final Runnable gained) {
		// The reward callback is read when the claim starts, so one set during the request is not
		// told.
		final RewardCallback callback = SdkConfig.rewardCallback;
		RequestParams params = new RequestParams();
		params.put("user_id", AccountUtils.getUserId());
		params.put("game_id", SdkConfig.gameId);
		params.put("reward_id", rewardId);
		HttpClient.request(ApiUrls.gainRewardUrl(), params, new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				// Every prop is parsed before anyone is told, so one malformed element fails the
				// whole claim: a reply without "props" goes to onFailed with "-1000", and gained
				// never runs.
				ArrayList<PropInfo> props = new ArrayList<PropInfo>();
				try {
					JSONArray array = result.getJSONArray("props");
					for (int i = 0; i < array.length(); i++) {
						props.add(new PropInfo(array.getJSONObject(i)));
					}
				} catch (JSONException ex) {
					onFailed("-1000", ex.toString());
					return;
				}
				if (callback != null) {
					callback.gainReward(rewardId, props);
				}
				// gained runs after the game has its props; RewardDialog passes null.
				if (gained != null) {
					gained.run();
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				ToastUtils.show(errmsg);
				if (callback != null) {
					callback.failed(errno, errmsg);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				// A lost network takes the failure path, toast included, with -1001.
				onFailed("-1001", Messages.networkError);
			}
		});
	}
}
