/*
 * Static entry points that query the reward service for the current user and game, each first
 * checking SDK initialization and network availability and showing a toast if either check fails.
 * checkNewReward and requestRewardList keep the caller's RewardCallback in the shared
 * SdkConfig.rewardCallback, then react in the UI: the first shows a RewardDialog for the first new
 * reward, the last opens RewardsActivity when the list is non-empty. checkNewRewardNoDialog
 * instead hands the first new reward, or an error code, to an ICheckNewReward. Responses arrive
 * asynchronously through RequestCallback, so each method returns before any result is handled.
 */
package com.bradaria.sdkplay.iceinterface;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.RewardsActivity;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.ICheckNewReward;
import com.bradaria.sdkplay.callback.RewardCallback;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.data.RewardInfo;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.net.SdkApi;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.bradaria.sdkplay.view.RewardDialog;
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
		if (!SdkConfig.initialized) {
			ToastUtils.show(Messages.sdkNotInit);
			return;
		}

		// 检测网络状况
		if (!LoginManager.isNetworkAvailable()) {
			ToastUtils.show(Messages.noNetwork);
			return;
		}

		// 检测参数合法性
		if (callback == null || activity == null) {
			return;
		}

		// Shared static slot; each call overwrites the previous caller's callback.
		SdkConfig.rewardCallback = callback;

		RequestParams params = new RequestParams();
		params.put("user_id", AccountUtils.getUserId());
		params.put("game_id", SdkConfig.gameId);
		// The dialog path sends "true" here; checkNewRewardNoDialog sends "false".
		params.put("ischange", "true");
		SdkApi.getNewRewards(params, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					// getJSONArray throws if "rewards" is missing or not an array, which lands in
					// the catch and toasts the exception text.
					JSONArray rewards = result.getJSONArray("rewards");

					// Only element 0 is used: with three rewards returned, one dialog shows the
					// first; an empty list shows nothing and calls no callback.
					if (rewards != null && rewards.length() > 0) {
						RewardInfo rewardInfo = new RewardInfo(
								rewards.getJSONObject(0));

						RewardDialog.show(activity, rewardInfo);
					}
				} catch (JSONException e) {
					ToastUtils.show(e.toString());
				}
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				ToastUtils.show(activity, errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				ToastUtils.show(activity, Messages.networkError);
			}
		});
	}

	/**
	 * 查询红包领取情况
	 */
	public static void checkNewRewardNoDialog(
			final ICheckNewReward reward) {
		// 检查初始化是否成功
		if (!SdkConfig.initialized) {
			ToastUtils.show(Messages.sdkNotInit);
			return;
		}

		// 检测网络状况
		if (!LoginManager.isNetworkAvailable()) {
			ToastUtils.show(Messages.noNetwork);
			return;
		}

		// 检测参数合法性
		if (reward == null) {
			return;
		}

		RequestParams params = new RequestParams();
		params.put("user_id", AccountUtils.getUserId());
		params.put("game_id", SdkConfig.gameId);
		params.put("ischange", "false");
		SdkApi.getNewRewards(params, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					JSONArray rewards = result.getJSONArray("rewards");

					// Error codes the caller can see: -1002 for an empty list, -1000 for an
					// unparsable response, -1001 for a network disconnect; server failures pass
					// their own errno through.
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
				reward.failed("-1001", Messages.networkError);
			}
		});
	}

	/**
	 * synchronized holds the class lock only while the request is queued; the response handlers
	 * run later outside it. Unlike checkNewReward, activity and callback are not null-checked: a
	 * null callback is stored and simply skipped on errors.
	 */
	public static synchronized void requestRewardList(final Activity activity,
			final RewardCallback callback) {
		// 检查初始化是否成功
		if (!SdkConfig.initialized) {
			ToastUtils.show(Messages.sdkNotInit);
			return;
		}

		// 检测网络状况
		if (!LoginManager.isNetworkAvailable()) {
			ToastUtils.show(Messages.noNetwork);
			return;
		}

		SdkConfig.rewardCallback = callback;

		RequestParams params = new RequestParams();
		params.put("user_id", AccountUtils.getUserId());
		params.put("game_id", SdkConfig.gameId);
		SdkApi.getRewards(params, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					JSONArray rewards = result.getJSONArray("rewards");

					// The list itself is not passed on; RewardsActivity starts from a bare intent,
					// and callback is not invoked on success.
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
					callback.failed("-1001", Messages.networkError);
				}
			}
		});
	}

}
