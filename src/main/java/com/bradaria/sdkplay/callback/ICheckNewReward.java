/*
 * Reports a new-reward check as a failure code and message, or one RewardInfo.
 */
package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.RewardInfo;

public interface ICheckNewReward {

	public void failed(String code, String msg);

	public void succeed(RewardInfo info);

}
