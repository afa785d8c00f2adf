/*
 * Shows the account menu and routes its taps: switching account opens BaseLoginActivity and closes
 * the menu, binding opens BindActivity, and changing the password opens ModifyPasswordActivity.
 * The password button is hidden for third-party logins. The layout and every view id are looked up
 * by resource name through SdkUtils at run time.
 */
package com.bradaria.sdkplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.SdkApi;

public class SwitchAccountActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rlCheckoutBtn;
	private RelativeLayout rlBindBtn;
	private RelativeLayout rlModifyBtn;

	@Override
	public void onClick(View v) {
		// When SdkUtils.isFastClick() reports true, the tap returns here and nothing is started.
		if (SdkUtils.isFastClick()) {
			return;
		}

		int id = v.getId();

		Intent intent = new Intent();

		if (id == SdkUtils.getId(getApplicationContext(), "rl_switch_checkout")) {
			intent.setClass(SwitchAccountActivity.this,
					BaseLoginActivity.class);
			startActivity(intent);
			// finish() takes the menu off the back stack, so backing out of the login screen does
			// not return to it; the bind and modify screens leave the menu underneath.
			finish();
		} else if (id == SdkUtils.getId(getApplicationContext(), "rl_switch_bind")) {
			intent.setClass(SwitchAccountActivity.this, BindActivity.class);
			startActivity(intent);
		} else if (id == SdkUtils.getId(getApplicationContext(), "rl_switch_modify")) {
			intent.setClass(SwitchAccountActivity.this,
					ModifyPasswordActivity.class);
			startActivity(intent);
		} else if (id == SdkUtils.getId(getApplicationContext(), "close")) {
			// The close button and the back key end the same way: finish, then
			// LoginManager.accountMenuClosed().
			finish();
			LoginManager.accountMenuClosed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The usage event is reported before super.onCreate runs and before any view exists.
		SdkApi.reportEvent("ice_sdk_usercenter", "用户中心");
		super.onCreate(savedInstanceState);
		setContentView(SdkUtils.getLayoutId(getApplicationContext(),
				"bradaria_account_switch_act"));
		initView();
	}

	private void initView() {
		rlCheckoutBtn = (RelativeLayout) findViewById(SdkUtils.getId(getApplicationContext(),
				"rl_switch_checkout"));
		rlBindBtn = (RelativeLayout) findViewById(SdkUtils.getId(getApplicationContext(),
				"rl_switch_bind"));
		rlModifyBtn = (RelativeLayout) findViewById(SdkUtils.getId(getApplicationContext(),
				"rl_switch_modify"));

		// Third-party accounts have no password to modify
		if (ThirdPart.isThirdPartLogin()) {
			rlModifyBtn.setVisibility(View.GONE);
		}
	}

	private void initListener() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			LoginManager.accountMenuClosed();
			// The back key is handled here and never passed to super.onKeyDown.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
