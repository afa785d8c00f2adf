/*
 * Reports the server time as a long, or a failure code and message.
 */
package com.bradaria.sdkplay.callback;

public interface IIceServerTime {

	public void failed(String code, String msg);

	public void succeed(long time);

}
