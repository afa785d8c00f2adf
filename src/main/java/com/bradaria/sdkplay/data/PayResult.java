/*
 * Wraps a payment result map by copying its resultStatus, result, memo and outtradeno entries into
 * fields; any other keys are ignored.
 */
package com.bradaria.sdkplay.data;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
	private String resultStatus;
	private String memo;
	private String result;
	// 创建的订单号
	private String outOrder;

	public String getMemo() {
		return memo;
	}

	public String getOutOrder() {
		return outOrder;
	}

	public String getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setOutOrder(String outOrder) {
		this.outOrder = outOrder;
	}

	/**
	 * A null map leaves every field null. A key absent from the map also leaves its field null,
	 * because only the keys present in the map are visited.
	 */
	public PayResult(Map<String, String> rawResult) {

		if (rawResult == null) {
			return;
		}

		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			} else if (TextUtils.equals(key, "outtradeno")) {
				outOrder = rawResult.get(key);
			}
		}
	}

	@Override
	public final String toString() {
		// outOrder is left out, so two results that differ only in order number print the same
		// text.
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}
}
