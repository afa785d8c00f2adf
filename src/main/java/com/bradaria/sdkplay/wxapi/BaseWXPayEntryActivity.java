/*
 * Turns WeChat's payment response into a call on LoginManager.payCallback. ERR_OK finishes the SDK
 * screens and reports success with the order id wechatPay put in extData; ERR_USER_CANCEL becomes
 * canceled and any other code failed, with the code as text. Other response types, or a missing
 * payCallback, are ignored, and the activity finishes either way.
 */
package com.bradaria.sdkplay.wxapi;

import com.bradaria.sdkplay.ActivityManager;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * WeChat's pay result, handed on to the pay screen's callback; WeChat's intent reaches onResp as
 * in BaseWXEntryActivity.
 */
public class BaseWXPayEntryActivity extends BaseWXEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		LoadingDialog.dismiss();
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && LoginManager.payCallback != null) {
			String order = ((PayResp) resp).extData;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				ActivityManager.finishAllActivity();
				LoginManager.payCallback.succeed("wechat", order);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				LoginManager.payCallback.canceled(String.valueOf(resp.errCode), resp.errStr);
			} else {
				LoginManager.payCallback.failed(String.valueOf(resp.errCode), resp.errStr);
			}
		}
		finish();
	}
}
