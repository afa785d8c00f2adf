package com.bradaria.sdkplay.iceinterface;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.RewardsActivity;
import com.bradaria.sdkplay.callback.ICheckNewReward;
import com.bradaria.sdkplay.callback.RewardCallback;
import com.bradaria.sdkplay.d.m;
import com.bradaria.sdkplay.d.p;
import com.bradaria.sdkplay.data.RewardInfo;
import com.bradaria.sdkplay.net.k;
import com.bradaria.sdkplay.net.l;
import com.bradaria.sdkplay.payment.a_2;
import com.bradaria.sdkplay.view.d;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包
 *
 */
public class IIceReward {

	/**
	 * 查询红包领取情况
	 */
	public static void checkNewReward(final Activity activity, final RewardCallback callback) {// 弹出红包
		// 检查初始化是否成功
		if (!a_2.o) {
			p.a(com.bradaria.sdkplay.b.a_2.c_3);
			return;
		}

		// 检测网络状况
		if (!l.a()) {
			p.a(com.bradaria.sdkplay.b.a_2.d);
			return;
		}

		// 检测参数合法性
		if (callback == null || activity == null) {
			return;
		}

		a_2.m = callback;

		RequestParams params = new RequestParams();
		params.put("user_id", m.c());
		params.put("game_id", a_2.f);
		params.put("ischange", "true");
		com.bradaria.sdkplay.net.a_2.h(params, new k() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					JSONArray rewards = result.getJSONArray("rewards");

					if (rewards != null && rewards.length() > 0) {
						RewardInfo rewardInfo = new RewardInfo(
								rewards.getJSONObject(0));

						d.a(activity, rewardInfo);
					}
				} catch (JSONException e) {
					p.a(e.toString());
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				p.a(activity, errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				p.a(activity, com.bradaria.sdkplay.b.a_2.a);
			}
		});
	}

	/**
	 * 查询红包领取情况
	 */
	public static void checkNewRewardNoDialog(
			final ICheckNewReward reward) {
		// 检查初始化是否成功
		if (!a_2.o) {
			p.a(com.bradaria.sdkplay.b.a_2.c_3);
			return;
		}

		// 检测网络状况
		if (!l.a()) {
			p.a(com.bradaria.sdkplay.b.a_2.d);
			return;
		}

		// 检测参数合法性
		if (reward == null) {
			return;
		}

		RequestParams params = new RequestParams();
		params.put("user_id", m.c());
		params.put("game_id", a_2.f);
		params.put("ischange", "false");
		com.bradaria.sdkplay.net.a_2.h(params, new k() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					JSONArray rewards = result.getJSONArray("rewards");

					if (rewards != null && rewards.length() > 0) {
						RewardInfo rewardInfo = new RewardInfo(
								rewards.getJSONObject(0));

						reward.succeed(rewardInfo);
					} else {
						reward.failed("-1002", "暂无新红包");
					}
				} catch (JSONException e) {
					reward.failed("-1000", e.toString());
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				reward.failed(errno, errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				reward.failed("-1001", com.bradaria.sdkplay.b.a_2.a);
			}
		});
	}

	public static synchronized void requestRewardList(final Activity activity,
			final RewardCallback callback) {
		// 检查初始化是否成功
		if (!a_2.o) {
			p.a(com.bradaria.sdkplay.b.a_2.c_3);
			return;
		}

		// 检测网络状况
		if (!l.a()) {
			p.a(com.bradaria.sdkplay.b.a_2.d);
			return;
		}

		a_2.m = callback;

		RequestParams params = new RequestParams();
		params.put("user_id", m.c());
		params.put("game_id", a_2.f);
		com.bradaria.sdkplay.net.a_2.f(params, new k() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					JSONArray rewards = result.getJSONArray("rewards");

					if (rewards != null && rewards.length() > 0) {
						Intent intent = new Intent(activity,
								RewardsActivity.class);
						activity.startActivity(intent);
					}
				} catch (JSONException e) {
					if (callback != null) {
						callback.failed("-1000", e.toString());
					}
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

}
