/*
 * Reports a paid-status query: failed with a code and message, or secceed with an OrderInfo.
 */
package com.bradaria.sdkplay.callback;

import com.bradaria.sdkplay.data.OrderInfo;

public interface IIceQueryPaid {

	public void failed(String code, String msg);

	public void secceed(OrderInfo info);
}
