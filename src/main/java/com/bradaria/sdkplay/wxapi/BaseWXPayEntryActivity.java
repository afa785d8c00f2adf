package com.bradaria.sdkplay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradaria.sdkplay.ActivityManager;
import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.net.l;
import com.bradaria.sdkplay.view.c;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's pay result, handed on to the pay screen's callback.
 */
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private void handleIntent(Intent intent) {
		App.api.handleIntent(intent, this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		c.b();
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && l.b_4 != null) {
			String order = ((PayResp) resp).extData;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				ActivityManager.finishAllActivity();
				l.b_4.succeed("wechat", order);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				l.b_4.canceled(String.valueOf(resp.errCode), resp.errStr);
			} else {
				l.b_4.failed(String.valueOf(resp.errCode), resp.errStr);
			}
		}
		finish();
	}
}
