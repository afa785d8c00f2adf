/*
 * Delivers a prop list: a count string with PropInfo items, or a failure code and message.
 */
package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.PropInfo;

import java.util.ArrayList;

public interface PropCallback {

	public void failed(String code, String msg);

	public void succeed(String count, ArrayList<PropInfo> list);
}
