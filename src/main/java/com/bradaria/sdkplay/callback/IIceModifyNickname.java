/*
 * Adds a closed() notice to the failed and succeed calls of the user-info callback.
 */
package com.bradaria.sdkplay.callback;

public interface IIceModifyNickname extends IIceModifyUserInfo {

	public void closed();
}
