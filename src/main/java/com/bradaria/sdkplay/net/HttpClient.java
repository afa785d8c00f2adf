/*
 * Sends requests through one shared AsyncHttpClient and turns each reply into a RequestCallback
 * call. Both request methods check the network first, and with none they call onNetworkDisconnect
 * at once without sending. A JSON reply whose errno is "0" or absent goes to onSucc; any other
 * errno and any HTTP error go to onFailed; status 0 goes to onNetworkDisconnect.
 */
package com.bradaria.sdkplay.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * HTTP: replies are JSON objects; a non-zero errno is a failure, and no connection is
 * onNetworkDisconnect.
 */
public class HttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/** POST of a form. */
	public static void request(String url, RequestParams params, RequestCallback handler) {
		if (!LoginManager.isNetworkAvailable()) {
			handler.onNetworkDisconnect();
			return;
		}
		client.post(url, params, handler(handler));
	}

	/** GET. */
	public static void request(String url, RequestCallback handler) {
		if (!LoginManager.isNetworkAvailable()) {
			handler.onNetworkDisconnect();
			return;
		}
		client.get(url, handler(handler));
	}

	private static TextHttpResponseHandler handler(final RequestCallback handler) {
		return new TextHttpResponseHandler("UTF-8") {

			@Override
			public void onStart() {
				handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String text) {
				JSONObject result;
				try {
					result = new JSONObject(text);
				} catch (JSONException ex) {
					// "-1000" marks a body that is not a JSON object, and the message is the parse
					// exception's text.
					handler.onFailed("-1000", ex.toString());
					return;
				}
				// A missing errno counts as "0", so a body with only data succeeds. optString also
				// turns a numeric 0 into "0", so a number and a string errno are treated alike.
				String errno = result.optString("errno", "0");
				if (errno.equals("0")) {
					handler.onSucc(result);
				} else {
					handler.onFailed(errno, result.optString("errmsg"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String text, Throwable error) {
				// Status 0 means no HTTP response came back, so it is handled like a lost
				// connection. Any real status becomes the errno; a 500, for example, gives
				// onFailed("500", body).
				if (statusCode == 0) {
					handler.onNetworkDisconnect();
				} else {
					handler.onFailed(String.valueOf(statusCode), text);
				}
			}
		};
	}
}
