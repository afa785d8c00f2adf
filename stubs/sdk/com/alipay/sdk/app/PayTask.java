/*
 * Stand-in for Alipay's PayTask (a billing service, not rebuilt here). It answers unpaid
 * (resultStatus 4000); only a test's own call to setNextAnswer makes the next payment pay (9000)
 * or be cancelled (6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static final String UNPAID = "4000";

	private static String nextAnswer = UNPAID;

	public PayTask(Activity activity) {
	}

	/** Tests only: the resultStatus of the next payment. */
	public static synchronized void setNextAnswer(String resultStatus) {
		nextAnswer = resultStatus;
	}

	private static synchronized String takeAnswer() {
		String answer = nextAnswer;
		nextAnswer = UNPAID;
		return answer;
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		String status = takeAnswer();
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		result.put("memo", status.equals("9000") ? "" : status.equals("6001") ? "用户取消" : "订单支付失败");
		result.put("result", status.equals("9000") ? orderInfo : "");
		return result;
	}
}
