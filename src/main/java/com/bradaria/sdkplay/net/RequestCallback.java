package com.bradaria.sdkplay.net;

import org.json.JSONObject;

/**
 * The answer to one server request.
 */
public interface RequestCallback {

	public void onStart();

	public void onSucc(JSONObject result);

	public void onFailed(String errno, String errmsg);

	public void onNetworkDisconnect();
}
