/*
 * Shows one row per RewardInfo and lets each row claim its reward. The adapter keeps the caller's
 * own list, so dropping a claimed reward from it and calling notifyDataSetChanged updates both the
 * list view and that list.
 */
package com.bradaria.sdkplay.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.data.RewardInfo;
import com.bradaria.sdkplay.net.SdkApi;

import java.util.List;

/**
 * Rows of RewardsActivity: a row's take button claims its reward and drops the row.
 */
public class RewardAdapter extends BaseAdapter {

	private final Context context;
	private final List<RewardInfo> data;

	public RewardAdapter(Context context, List<RewardInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list view offers one; otherwise it inflates the reward
		// item layout, found by name.
		View row = convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(SdkUtils.getLayoutId(context, "bradaria_reward_item"), parent, false);
		final RewardInfo info = data.get(position);
		((TextView) row.findViewById(SdkUtils.getId(context, "tv_reward_title"))).setText(info.getRewardTitle());
		((TextView) row.findViewById(SdkUtils.getId(context, "tv_reward_content"))).setText(info.getRewardContent());
		((TextView) row.findViewById(SdkUtils.getId(context, "tv_reward_time"))).setText(info.getRewardTime());
		// The listener is set again on every bind. A recycled row's button therefore claims the
		// reward it now shows, not the one it showed before.
		row.findViewById(SdkUtils.getId(context, "btn_gain_reward")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SdkApi.gainReward(info.getRewardId(), new Runnable() {

					@Override
					public void run() {
						// Runs when SdkApi.gainReward calls back. Removal is by object, so earlier
						// removals that shift positions do not pick the wrong row.
						data.remove(info);
						notifyDataSetChanged();
					}
				});
			}
		});
		return row;
	}
}
