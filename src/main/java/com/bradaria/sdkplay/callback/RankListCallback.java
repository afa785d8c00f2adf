/*
 * Delivers a ranking list: a count string with RankListInfo rows, or a failure code and message.
 */
package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.RankListInfo;

import java.util.ArrayList;

public interface RankListCallback {

	public void failed(String code, String msg);

	public void succeed(String count, ArrayList<RankListInfo> list);
}
