/*
 * Reports one user's rank as a RankListInfo, or a failure code and message.
 */
package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.RankListInfo;

public interface IIceUserRank {

	public void failed(String code, String msg);

	public void succeed(RankListInfo info);

}
