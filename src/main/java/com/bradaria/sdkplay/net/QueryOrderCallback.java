/*
 * Receives an order query's outcome: the succeeded orders, or an error code and message.
 */
package com.bradaria.sdkplay.net;

import java.util.ArrayList;

public interface QueryOrderCallback {
	public void succeed(ArrayList<String> succeedOrders);
	public void failed(String errno, String errmsg);
}
