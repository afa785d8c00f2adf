/*
 * Delivers a goods query: a failure code and message, or a count string with a list of GoodsInfo
 * items.
 */
package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.GoodsInfo;

import java.util.ArrayList;

public interface GoodsCallback {

	public void failed(String code, String msg);

	public void succeed(String count, ArrayList<GoodsInfo> list);
}
