package com.bradaria.sdkplay.c;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.net.SdkApi;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Base of the swappable bind and reset forms: finds its views by name, asks for captchas and
 * sends the form.
 */
public class BaseFragment extends Fragment {

	View root;

	final View inflate(LayoutInflater inflater, ViewGroup container, String layout) {
		root = inflater.inflate(SdkUtils.getLayoutId(getActivity(), layout), container, false);
		return root;
	}

	final View find(String name) {
		return root.findViewById(SdkUtils.getId(App.getAppContext(), name));
	}

	final String text(String name) {
		return ((EditText) find(name)).getText().toString();
	}

	/** uet_phone holds 11 digits starting with 1; else the prompt. */
	final boolean isPhone() {
		if (text("uet_phone").length() != 11 || !text("uet_phone").startsWith("1")) {
			ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_phone_error"));
			return false;
		}
		return true;
	}

	/** A phone number and a captcha are filled in; else the prompt. */
	final boolean isPhoneForm() {
		if (!isPhone()) {
			return false;
		}
		if (text("uet_captcha").equals("")) {
			ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_verifycode_null"));
			return false;
		}
		return true;
	}

	/** uet_email holds an address; else the prompt. */
	final boolean isEmail() {
		if (!text("uet_email").contains("@")) {
			ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_email_null"));
			return false;
		}
		return true;
	}

	/** tv_get_captcha asks the server for a captcha for uet_phone. */
	final void captchaOnClick() {
		find("tv_get_captcha").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isPhone()) {
					return;
				}
				SdkApi.requestCaptcha("+86" + text("uet_phone"), new RequestCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSucc(JSONObject result) {
						ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_captcha_sent"));
					}

					@Override
					public void onFailed(String errno, String errmsg) {
						ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_get_verifycode_fail"));
					}

					@Override
					public void onNetworkDisconnect() {
						ToastUtils.show(Messages.networkError);
					}
				});
			}
		});
	}

	/** Sends the form; the server's answer goes to succeed, or its message is shown. */
	final void submit(String url, RequestParams params) {
		HttpClient.request(url, params, new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSucc(JSONObject result) {
				ToastUtils.show(SdkUtils.getStringId(App.getAppContext(), "bradaria_prompt_succeed"));
				succeed(result);
			}

			@Override
			public void onFailed(String errno, String errmsg) {
				ToastUtils.show(errmsg);
			}

			@Override
			public void onNetworkDisconnect() {
				ToastUtils.show(Messages.networkError);
			}
		});
	}

	/** The form is done: its screen closes. */
	void succeed(JSONObject result) {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
