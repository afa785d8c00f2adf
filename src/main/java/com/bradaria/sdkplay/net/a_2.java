package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.d.m;
import com.bradaria.sdkplay.d.p;
import com.bradaria.sdkplay.data.PropInfo;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The SDK server calls that the screens make.
 */
public class a_2 {

	/** Reports an event; its answer is not needed. */
	public static void a(String event, String desc) {
		RequestParams params = new RequestParams();
		params.put("game_id", com.bradaria.sdkplay.payment.a_2.f);
		params.put("user_id", m.c());
		params.put("event", event);
		params.put("desc", desc);
		e.request(ApiUrls.eventUrl(), params, new k() {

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
	public static void f(RequestParams params, k handler) {
		e.request(ApiUrls.rewardsUrl(), params, handler);
	}

	/** The user's new reward. */
	public static void h(RequestParams params, k handler) {
		e.request(ApiUrls.newRewardsUrl(), params, handler);
	}

	/** Sends a captcha to the phone; the reply carries it as "captcha". */
	public static void requestCaptcha(String phone, k handler) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		e.request(ApiUrls.captchaUrl(), params, handler);
	}

	/**
	 * Claims a reward: the game's RewardCallback hears gainReward with its props, then gained
	 * (if any) runs.
	 */
	public static void gainReward(final String rewardId, final Runnable gained) {
		final com.bradaria.sdkplay.callback.RewardCallback callback = com.bradaria.sdkplay.payment.a_2.m;
		RequestParams params = new RequestParams();
		params.put("user_id", m.c());
		params.put("game_id", com.bradaria.sdkplay.payment.a_2.f);
		params.put("reward_id", rewardId);
		e.request(ApiUrls.gainRewardUrl(), params, new k() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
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
				if (gained != null) {
					gained.run();
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				p.a(errmsg);
				if (callback != null) {
					callback.failed(errno, errmsg);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				onFailed("-1001", com.bradaria.sdkplay.b.a_2.a);
			}
		});
	}
}
