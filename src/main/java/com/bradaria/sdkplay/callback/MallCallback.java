/*
 * Delivers a mall list: a count string with MallInfo items, or a failure code and message.
 */
package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.MallInfo;

import java.util.ArrayList;

public interface MallCallback {

	public void failed(String code, String msg);

	public void succeed(String count, ArrayList<MallInfo> list);
}
