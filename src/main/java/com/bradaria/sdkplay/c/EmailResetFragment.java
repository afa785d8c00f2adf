/*
 * Asks the server to reset a password by email. The form reuses the email layout, checks that the
 * address contains "@", and posts only that address to the reset-email address, with no access
 * token. On success the base class shows the success prompt and closes the screen.
 */
package com.bradaria.sdkplay.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradaria.sdkplay.net.ApiUrls;
import com.loopj.android.http.RequestParams;

/**
 * Password reset by email: the server mails the account's owner.
 */
public class EmailResetFragment extends BaseFragment {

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
				params.put("email", text("uet_email"));
				submit(ApiUrls.resetEmailUrl(), params);
			}
		});
		return view;
	}
}
