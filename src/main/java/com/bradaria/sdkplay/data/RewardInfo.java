/*
 * Holds one reward notice: its id, title, content, icon and a send time kept as text. The JSON
 * constructor reads reward_id, title, content and icon as strings and turns createtime into a
 * "yyyy-MM-dd HH:mm" string.
 */
package com.bradaria.sdkplay.data;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardInfo {

	// 奖品ID
	private String rewardId = "";
	// 标题
	private String rewardTitle = "";
	// 内容
	private String rewardContent = "";
	// 图标
	private String rewardIcon = "";
	// 发送时间
	private String rewardTime = "";

	public RewardInfo() {

	}

	/**
	 * obj must not be null, because every key is read with a getter that throws; a missing key
	 * raises JSONException.
	 */
	public RewardInfo(JSONObject obj) throws JSONException {
		setRewardId(obj.getString("reward_id"));
		setRewardTitle(obj.getString("title"));
		setRewardContent(obj.getString("content"));
		setRewardIcon(obj.getString("icon"));
		// createtime is taken as milliseconds since the epoch and formatted in the device's
		// default time zone and locale. With a UTC zone, 0 becomes "1970-01-01 00:00", and seconds
		// and milliseconds are dropped.
		setRewardTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
				obj.getLong("createtime"))));
	}

	public String getRewardContent() {
		return rewardContent;
	}

	public String getRewardIcon() {
		return rewardIcon;
	}

	public String getRewardId() {
		return rewardId;
	}

	public String getRewardTime() {
		return rewardTime;
	}

	public String getRewardTitle() {
		return rewardTitle;
	}

	public void setRewardContent(String rewardContent) {
		this.rewardContent = rewardContent;
	}

	public void setRewardIcon(String rewardIcon) {
		this.rewardIcon = rewardIcon;
	}

	public void setRewardId(String rewardId) {
		this.rewardId = rewardId;
	}

	public void setRewardTime(String rewardTime) {
		this.rewardTime = rewardTime;
	}

	public void setRewardTitle(String rewardTitle) {
		this.rewardTitle = rewardTitle;
	}

}
