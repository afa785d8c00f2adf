/*
 * Shows one RewardInfo's title, content and time in an AlertDialog that Back cannot dismiss. Take
 * claims the reward through SdkApi.gainReward, whose props reach SdkConfig.rewardCallback. Close
 * only tells that callback closed("closed", ...), and does nothing when no callback is set.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.data.RewardInfo;
import com.bradaria.sdkplay.net.SdkApi;
import com.bradaria.sdkplay.payment.SdkConfig;

/**
 * A new reward: take claims it, close tells the game.
 */
public class RewardDialog {

	public static void show(Activity activity, final RewardInfo info) {
		new AlertDialog.Builder(activity)
				.setTitle(info.getRewardTitle())
				.setMessage(info.getRewardContent() + "\n" + info.getRewardTime())
				.setCancelable(false)
				.setPositiveButton(SdkUtils.getStringId(activity, "bradaria_label_gain"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No follow-up runs after the claim; the game hears the props through
						// rewardCallback.gainReward.
						SdkApi.gainReward(info.getRewardId(), null);
					}
				})
				.setNegativeButton(SdkUtils.getStringId(activity, "bradaria_label_close"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (SdkConfig.rewardCallback != null) {
							SdkConfig.rewardCallback.closed("closed", "reward dialog closed");
						}
					}
				})
				.show();
	}
}
