package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.PropInfo;

import java.util.ArrayList;

/**
 * Three outcomes: a failure, a reward gained with its props, or the dialog closed.
 */
public interface RewardCallback {

	public void failed(String code, String msg);

	/**
	 * 玩家领取到了奖品
	 * 
	 * @param code
	 * @param props
	 */
	public void gainReward(String code, ArrayList<PropInfo> props);

	/**
	 * 玩家关闭了弹出框
	 * 
	 * @param code
	 * @param msg
	 */
	public void closed(String code, String msg);

}
