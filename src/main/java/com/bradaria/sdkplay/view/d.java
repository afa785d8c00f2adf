package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.data.RewardInfo;
import com.bradaria.sdkplay.payment.a_2;

/**
 * A new reward: take claims it, close tells the game.
 */
public class d {

	public static void a(Activity activity, final RewardInfo info) {
		new AlertDialog.Builder(activity)
				.setTitle(info.getRewardTitle())
				.setMessage(info.getRewardContent() + "\n" + info.getRewardTime())
				.setCancelable(false)
				.setPositiveButton(c.b(activity, "bradaria_label_gain"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						com.bradaria.sdkplay.net.a_2.gainReward(info.getRewardId(), null);
					}
				})
				.setNegativeButton(c.b(activity, "bradaria_label_close"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (a_2.m != null) {
							a_2.m.closed("closed", "reward dialog closed");
						}
					}
				})
				.show();
	}
}
