/*
 * Fetches a three-level catalogue: the malls of the configured game, the goods within a mall, and
 * the props within a goods item. Each synchronized method does nothing when its callback is null;
 * otherwise it sends a request to a URL that ApiUrls builds from the given id. Each response array
 * is turned, element by element, into info objects and delivered as a list. An empty array gives
 * an empty list with "succeed", while a missing array or a bad element gives "-1000". None of
 * these calls checks initialization or login.
 */
package com.bradaria.sdkplay.iceinterface;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.GoodsCallback;
import com.bradaria.sdkplay.callback.MallCallback;
import com.bradaria.sdkplay.callback.PropCallback;
import com.bradaria.sdkplay.data.GoodsInfo;
import com.bradaria.sdkplay.data.MallInfo;
import com.bradaria.sdkplay.data.PropInfo;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.payment.SdkConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IIceMall {

	/**
	 * 获取商城列表
	 * 
	 * @param callback
	 */
	public synchronized static void getMalls(final MallCallback callback) {
		// A null callback skips the request entirely, since there would be nowhere to deliver the
		// list.
		if (null != callback) {
			// The game id is read once when the call is made, not when the response arrives.
			String gameId = SdkConfig.gameId;
			RequestCallback handler = new RequestCallback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSucc(JSONObject result) {
					ArrayList<MallInfo> resultList = new ArrayList<MallInfo>();
					try {
						JSONArray mallsJson = result.getJSONArray("malls");
						// An empty array produces an empty list reported as "succeed"; a missing
						// "malls" key throws before this check and reports "-1000".
						if (mallsJson != null && mallsJson.length() > 0) {
							for (int i = 0; i < mallsJson.length(); i++) {
								// If any element fails to parse, the whole call fails with "-1000"
								// and the items already built are dropped.
								MallInfo info = new MallInfo(
										mallsJson.getJSONObject(i));
								resultList.add(info);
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
			// The game id travels only in the URL; no form parameters are sent.
			HttpClient.request(ApiUrls.mallsUrl(gameId), handler);
		}
	}

	/**
	 * 获取商品列表
	 * 
	 * @param mallId
	 * @param callback
	 */
	public synchronized static void getGoods(String mallId,
			final GoodsCallback callback) {
		if (null != callback) {
			RequestCallback handler = new RequestCallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSucc(JSONObject result) {
					ArrayList<GoodsInfo> resultList = new ArrayList<GoodsInfo>();
					try {
						JSONArray goodsJson = result.getJSONArray("goods");
						// Same pattern as for malls: two goods objects give a two-item list, zero
						// give an empty list, and a missing "goods" key gives "-1000".
						if (goodsJson != null && goodsJson.length() > 0) {
							for (int i = 0; i < goodsJson.length(); i++) {
								GoodsInfo info = new GoodsInfo(
										goodsJson.getJSONObject(i));
								resultList.add(info);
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
			// The mall id goes into the URL as given and is not checked here for null or empty.
			HttpClient.request(ApiUrls.goodsUrl(mallId), handler);
		}
	}

	/**
	 * 根据商品id获取该商品的道具列表
	 * 
	 * @param goodsId
	 * @param callback
	 */
	public synchronized static void getGoodsProps(String goodsId,
			final PropCallback callback) {
		if (null != callback) {
			RequestCallback handler = new RequestCallback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSucc(JSONObject result) {
					ArrayList<PropInfo> resultList = new ArrayList<PropInfo>();
					try {
						JSONArray propsJson = result.getJSONArray("props");
						// A missing "props" key, or any element that PropInfo rejects, fails the
						// whole call with "-1000".
						if (propsJson != null && propsJson.length() > 0) {
							for (int i = 0; i < propsJson.length(); i++) {
								PropInfo info = new PropInfo(
										propsJson.getJSONObject(i));
								resultList.add(info);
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
			// The goods id is placed in the URL unchanged; no form parameters accompany it.
			HttpClient.request(ApiUrls.propsUrl(goodsId), handler);
		}
	}
}
