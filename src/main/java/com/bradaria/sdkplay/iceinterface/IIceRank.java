/*
 * Reads and writes leaderboard data: a ranked list for one board, one user's rank record, and a
 * score submission. Each synchronized method returns with no effect when its callback is null.
 * getUserRank and submitUserScore also require SDK initialization and login, showing a toast and
 * returning without a callback if either is missing, whereas getRankList sends its request
 * unconditionally. Responses are parsed into RankListInfo objects, with "-1000" for a response
 * that fails to parse and "-1001" when the network is lost.
 */
package com.bradaria.sdkplay.iceinterface;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.BaseCallback;
import com.bradaria.sdkplay.callback.IIceUserRank;
import com.bradaria.sdkplay.callback.RankListCallback;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.data.RankListInfo;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IIceRank {

	/**
	 * 根据游戏内的排行榜id获得排行榜列表，包括从分数最高的用户到自己当前分数排名段内其他用户的排名和分数
	 * 
	 * @param rankId
	 * @param start
	 * @param count
	 * @param startTime
	 * @param endTime
	 * @param callback
	 */
	public synchronized static void getRankList(String rankId, int start,
			int count, String startTime, String endTime,
			final RankListCallback callback) {
		// There is no init or login check here: the board query goes out whenever a callback is
		// supplied.
		if (null != callback) {
			RequestCallback handler = new RequestCallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSucc(JSONObject result) {
					ArrayList<RankListInfo> resultList = new ArrayList<RankListInfo>();
					try {
						JSONArray ranklistJson = result.getJSONArray("ranklist");
						// Each entry becomes a RankListInfo in server order; an empty array gives
						// an empty list, and a missing "ranklist" key gives "-1000".
						if (ranklistJson != null && ranklistJson.length() > 0) {
							for (int i = 0; i < ranklistJson.length(); i++) {
								RankListInfo rankinfo = new RankListInfo(
										ranklistJson.getJSONObject(i));
								resultList.add(rankinfo);
							}
						}
						callback.succeed("succeed", resultList);
					} catch (JSONException e) {
						callback.failed("-1000", e.toString());
					}
				}

				@Override
				public void onFailed(String code, String message) {
					callback.failed(code, message);
				}

				@Override
				public void onNetworkDisconnect() {
					callback.failed("-1001", Messages.networkError);
				}

			};
			// All five query values are placed in the URL by ApiUrls; start and count are passed
			// as ints with no range check here.
			HttpClient.request(ApiUrls.rankListUrl(rankId, start, count,
					startTime, endTime), handler);
		}
	}

	/**
	 * 根据用户信息和个人排行榜类型标签，获取角色数据接口，例如角色等级、闯关、过关的最好成绩。
	 * 
	 * @param gtid
	 * @param type
	 * @param gid
	 * @param rank
	 */
	public synchronized static void getUserRank(String gtid, String type,
			String gid, final IIceUserRank rank) {
		// The null check comes before the guards, so a null callback suppresses even the toasts.
		if (null != rank) {
			if (!SdkConfig.initialized) {
				ToastUtils.show(Messages.sdkNotInit);
				return;
			}
			if (!LoginManager.isLoggedIn()) {
				ToastUtils.show(Messages.userNotLogin);
				return;
			}
			RequestCallback handler = new RequestCallback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSucc(JSONObject result) {
					try {
						// The whole response object is read as the rank record, using the same
						// RankListInfo parser that handles list entries.
						RankListInfo userRankInfo = new RankListInfo(result);
						rank.succeed(userRankInfo);
					} catch (JSONException e) {
						rank.failed("-1000", e.toString());
					}
				}

				@Override
				public void onFailed(String code,
						String message) {
					rank.failed(code, message);
				}

				@Override
				public void onNetworkDisconnect() {
					rank.failed("-1001", Messages.networkError);
				}
			};
			// gtid, type and gid all go into the URL unchanged.
			HttpClient.request(ApiUrls.userRankUrl(gtid, type, gid), handler);
		}
	}

	/**
	 * 根据game_type_id,上传用户的游戏分数
	 * 
	 * @param gameTypeId
	 * @param score
	 * @param callback
	 */
	public synchronized static void submitUserScore(String gameTypeId,
			float score, final BaseCallback callback) {
		if (null != callback) {
			if (!SdkConfig.initialized) {
				ToastUtils.show(Messages.sdkNotInit);
				return;
			}
			if (!LoginManager.isLoggedIn()) {
				ToastUtils.show(Messages.userNotLogin);
				return;
			}
			RequestCallback httpHandler = new RequestCallback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSucc(JSONObject result) {
					// The response body is ignored, and every server success is reported with the
					// same fixed text.
					callback.succeed("succeed", "submit socre");
				}

				@Override
				public void onFailed(String code,
						String message) {
					callback.failed(code, message);
				}

				@Override
				public void onNetworkDisconnect() {
					callback.failed("-1001", Messages.networkError);
				}
			};
			// Unlike the other calls in this class, this one sends form parameters: the user id,
			// the given game type id and the configured game id.
			RequestParams params = new RequestParams();
			params.put("uid", AccountUtils.getUserId());
			params.put("gtid", gameTypeId);
			params.put("gid", SdkConfig.gameId);
			// String concatenation turns the float into text, e.g. 12.5f becomes "12.5" and 100f
			// becomes "100.0".
			params.put("score", "" + score);
			HttpClient.request(ApiUrls.submitScoreUrl(), params, httpHandler);
		}
	}
}
