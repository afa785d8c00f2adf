/*
 * Receives payment outcomes: success with channel, cancel or failure with error codes, and order
 * creation.
 */
package com.bradaria.sdkplay.net;

public interface PayCallback {
	public void succeed(String channel, String extraMessage);

	public void canceled(String errno, String errmsg);

	public void failed(String errno, String errmsg);

	public void orderCreated(String order);// 创建订单回调
}
