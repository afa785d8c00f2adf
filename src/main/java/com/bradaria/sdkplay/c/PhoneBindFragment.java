/*
 * Binds a phone number to the logged-in account. It shares the phone layout with the reset form
 * but hides the new-password field, and it wires the captcha button. On submit it checks the phone
 * and captcha before posting them with the access token, and a success reports the account through
 * EmailBindFragment.bound and then closes the screen.
 */
package com.bradaria.sdkplay.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.net.ApiUrls;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Phone bind.
 */
public class PhoneBindFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(inflater, container, "bradaria_phone_frag");
		// The same layout serves reset by phone, and binding sends no password.
		find("uet_new_password").setVisibility(View.GONE);
		captchaOnClick();
		find("btn_phone_submit").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isPhoneForm()) {
					return;
				}
				RequestParams params = new RequestParams();
				params.put("access_token", AccountUtils.getAccessToken());
				params.put("phone", text("uet_phone"));
				params.put("captcha", text("uet_captcha"));
				submit(ApiUrls.bindPhoneUrl(), params);
			}
		});
		return view;
	}

	@Override
	void succeed(JSONObject result) {
		// Reports the account the same way email binding does, before the screen closes.
		EmailBindFragment.bound(result);
		super.succeed(result);
	}
}
