/*
 * Reports a user-info change: failed with a code and message, or a bare succeed.
 */
package com.bradaria.sdkplay.callback;

public interface IIceModifyUserInfo {

	public void failed(String code, String msg);

	public void succeed();
}
