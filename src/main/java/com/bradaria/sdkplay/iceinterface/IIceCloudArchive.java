/*
 * Uploads and downloads one game save for the logged-in user. The public synchronized entry points
 * first check SDK initialization and login, showing a toast and returning without calling the
 * callback if either fails. They then hand off to private helpers that build a user_id/game_id
 * request and send it through HttpClient. On upload the save string is Gzip-compressed and wrapped
 * in a small JSON packet that records its compression; on download that packet is parsed and
 * decompressed again. Results come back through BaseCallback: "-1000" for a response that fails to
 * parse, "-1001" for a lost network, and server errors with their own code and message.
 */
package com.bradaria.sdkplay.iceinterface;

import android.util.Log;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.BaseCallback;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.d.a.GzipUtil;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏云存档管理SDK对外接口
 *
 */
public class IIceCloudArchive {

	/**
	 * Assumes the caller has already checked initialization and login, as createCloudArchive does,
	 * because the user id is read here directly.
	 */
	private static void createCloud(String data, final BaseCallback callback) {
		RequestParams params = new RequestParams();
		params.put("user_id", AccountUtils.getUserId());
		params.put("game_id", SdkConfig.gameId);

		// The packet is marked "Gzip" so that getCloud can tell how to read the data field back;
		// getCloud takes the data only when this marker matches.
		JSONObject jsonObj = new JSONObject();
		try {
			// 压缩游戏存档
			jsonObj.put("data", GzipUtil.compress(data));
			jsonObj.put("compress", "Gzip");
		} catch (JSONException e) {
			Log.e("", e.toString());
		}
		// The whole packet travels as one JSON string in a single form field, holding the
		// compressed data plus the "compress" marker.
		params.put("data_packet", jsonObj.toString());
		RequestCallback handler = new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					// createtime is the only response field used; it becomes the second callback
					// argument, next to the fixed message "succeed".
					String createTime = result.getString("createtime");
					if (callback != null) {
						callback.succeed("succeed", createTime);
					}
				} catch (JSONException e) {
					if (callback != null) {
						callback.failed("-1000", e.toString());
					}
				}
			}

			@Override
			public void onFailed(String code, String message) {
				if (callback != null) {
					callback.failed(code, message);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				if (callback != null) {
					callback.failed("-1001",
							Messages.networkError);
				}
			}
		};
		HttpClient.request(ApiUrls.createCloudUrl(), params, handler);
	}

	/**
	 * 该接口用于上传用户游戏存档至SDK服务器，可供用户在其他设备再次登录后获取，以恢复游戏存档至另外的设备上
	 * 
	 * @param data
	 * @param callback
	 */
	public synchronized static void createCloudArchive(String data,
			BaseCallback callback) {
		// Both guards return before any request is made, so the callback is never invoked when the
		// SDK is uninitialized or the user is logged out; the user only sees a toast.
		if (!SdkConfig.initialized) {
			ToastUtils.show(SdkUtils.getStringId(
					App.getAppContext(), "bradaria_sdk_not_init"));
			return;
		}
		if (!LoginManager.isLoggedIn()) {
			ToastUtils.show(SdkUtils.getStringId(
					App.getAppContext(), "bradaria_user_not_login"));
			return;
		}
		createCloud(data, callback);
	}

	private static void getCloud(final BaseCallback callback) {
		RequestParams params = new RequestParams();
		params.put("user_id", AccountUtils.getUserId());
		params.put("game_id", SdkConfig.gameId);
		RequestCallback handler = new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucc(JSONObject result) {
				try {
					String gData = "";
					// Both fields are required; if either is missing, JSONException is thrown and
					// the caller receives "-1000".
					String dataPacket = result.getString("data_packet");
					String createTime = result.getString("createtime");

					JSONObject dpJson = new JSONObject(dataPacket);

					// Only a packet marked "Gzip" has its data taken; with any other marker, gData
					// keeps its initial empty value.
					if (dpJson.getString("compress").equals("Gzip")) {

						gData = dpJson.getString("data");

					}

					if (callback != null) {
						// Decompression reverses the compress step in createCloud, handing back
						// the save string together with its upload time.
						callback.succeed(GzipUtil.decompress(gData), createTime);
					}
				} catch (JSONException e) {
					if (callback != null) {
						callback.failed("-1000", e.toString());
					}
				}
			}

			@Override
			public void onFailed(String code, String message) {
				if (callback != null) {
					callback.failed(code, message);
				}
			}

			@Override
			public void onNetworkDisconnect() {
				if (callback != null) {
					callback.failed("-1001",
							Messages.networkError);
				}
			}
		};
		HttpClient.request(ApiUrls.getCloudUrl(), params, handler);
	}

	/**
	 * 该接口用于用户在其他设备登录游戏后拉取最新的游戏存档数据，以恢复游戏存档。
	 * 
	 * @param callback
	 */
	public synchronized static void getCloudArchive(final BaseCallback callback) {
		if (!SdkConfig.initialized) {
			ToastUtils.show(SdkUtils.getStringId(
					App.getAppContext(), "bradaria_sdk_not_init"));
			return;
		}
		if (!LoginManager.isLoggedIn()) {
			ToastUtils.show(SdkUtils.getStringId(
					App.getAppContext(), "bradaria_user_not_login"));
			return;
		}
		getCloud(callback);
	}

}
