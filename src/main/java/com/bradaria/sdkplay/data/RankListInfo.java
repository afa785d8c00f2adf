/*
 * Holds one ranking row read from a JSON object: rank_index as a long, and user_id, score,
 * headportrait_url and nick_name as strings.
 */
package com.bradaria.sdkplay.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RankListInfo {

	// ["rank_index":"","user_id":"",nick_name":"","score":"",headportrait_url"":""]
	private long rank;
	private String userId;
	private String nickname;
	private String score;
	private String avatarUrl;

	public RankListInfo() {

	}

	/**
	 * A null obj leaves rank at 0 and every string null. The keys are read in the order shown, so
	 * a missing nick_name throws only after the other four are set. score stays a string, so a
	 * JSON number 120 is kept as "120".
	 */
	public RankListInfo(JSONObject obj) throws JSONException {
		if (obj != null) {
			setRank(obj.getLong("rank_index"));
			setUserId(obj.getString("user_id"));
			setScore(obj.getString("score"));
			setAvatarUrl(obj.getString("headportrait_url"));
			setNickname(obj.getString("nick_name"));
		}
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public long getRank() {
		return rank;
	}

	public String getScore() {
		return score;
	}

	public String getUserId() {
		return userId;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
