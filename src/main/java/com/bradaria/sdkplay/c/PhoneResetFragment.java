/*
 * Resets a password by phone. The user requests a captcha for the number, then submits the number,
 * the captcha and a new password to the reset-phone address. Checks run in order, phone, then
 * captcha, then password length, and the first failure shows its prompt and stops.
 */
package com.bradaria.sdkplay.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.ApiUrls;
import com.loopj.android.http.RequestParams;

/**
 * Password reset by phone: captcha and a new password.
 */
public class PhoneResetFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(inflater, container, "bradaria_phone_frag");
		captchaOnClick();
		find("btn_phone_submit").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isPhoneForm()) {
					return;
				}
				String password = text("uet_new_password");
				// Same rule as fast registration: 7 to 19 characters, so 6 is refused and 19 is
				// sent.
				if (password.length() < 7 || password.length() > 19) {
					ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_password_error"));
					return;
				}
				// No access token is put in; the reset is tied to the phone and captcha only.
				RequestParams params = new RequestParams();
				params.put("phone", text("uet_phone"));
				params.put("captcha", text("uet_captcha"));
				params.put("password", password);
				submit(ApiUrls.resetPhoneUrl(), params);
			}
		});
		return view;
	}
}
