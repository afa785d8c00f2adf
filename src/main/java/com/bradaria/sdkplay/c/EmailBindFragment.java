/*
 * Binds an email address to the logged-in account. The submit button checks that the address
 * contains "@", then posts it with the session's access token to the bind-email address through
 * BaseFragment.submit. On success, succeed first reports the account to the account callback and
 * then lets the base class close the screen.
 */
package com.bradaria.sdkplay.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.LoginManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Email bind.
 */
public class EmailBindFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(inflater, container, "bradaria_email_frag");
		find("btn_email_submit").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isEmail()) {
					return;
				}
				RequestParams params = new RequestParams();
				params.put("access_token", AccountUtils.getAccessToken());
				params.put("email", text("uet_email"));
				submit(ApiUrls.bindEmailUrl(), params);
			}
		});
		return view;
	}

	@Override
	void succeed(JSONObject result) {
		// Reporting comes before super.succeed, which finishes the activity.
		bound(result);
		super.succeed(result);
	}

	/** The bound account goes to the bind screen's callback. */
	static void bound(JSONObject result) {
		// Builds a User from the server's reply. PhoneBindFragment uses the same method, so both
		// bind forms report alike. Nothing is reported when no account callback was set.
		User user = new User();
		user.setProperty(result);
		if (LoginManager.accountCallback != null) {
			LoginManager.accountCallback.succeed(user);
		}
	}
}
