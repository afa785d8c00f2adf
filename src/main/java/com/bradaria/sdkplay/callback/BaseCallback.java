/*
 * Reports an operation's outcome as failed or succeed, each with a code and message.
 */
package com.bradaria.sdkplay.callback;

public interface BaseCallback {

	public void failed(String code, String msg);

	public void succeed(String code, String msg);

}
