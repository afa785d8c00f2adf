/*
 * Registers a new account from the name and password typed on this screen, then logs in with the
 * same pair. register checks the input locally, posts name, password and the configured game id,
 * and on a server success shows the loading dialog and passes the pair to LoginManager.login. A
 * failure shows the server's message, and no network shows the network-error text. clickHandler
 * routes the back, close and register buttons, and ignores a click that comes too soon after the
 * last one.
 */
package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 快速注册: an account name and a password register on the server, then log in.
 */
public class FastRegisterActivity extends BaseActivity {

    private EditText mAccountEt;

    private EditText mPasEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_fast_register_act"));
        mAccountEt = (EditText) findViewById(SdkUtils.getId(this, "uet_register_account"));
        mPasEt = (EditText) findViewById(SdkUtils.getId(this, "uet_register_password"));
    }

    final void register() {
        final String name = mAccountEt.getText().toString();
        final String pwd = mPasEt.getText().toString();
        if (name.equals("") || pwd.equals("")) {
            ToastUtils.show(this, SdkUtils.getStringId(this, "bradaria_null_name_password"));
            return;
        }
        // Lengths 7 to 19 inclusive pass: a 6-character password is refused, 19 characters are
        // sent, and 20 are refused again.
        if (pwd.length() < 7 || pwd.length() > 19) {
            ToastUtils.show(this, SdkUtils.getStringId(this, "bradaria_prompt_password_error"));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("password", pwd);
        params.put("game_id", SdkConfig.gameId);
        HttpClient.request(ApiUrls.registerUrl(), params, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucc(JSONObject result) {
                // The dialog appears only once the account exists. LoginManager.login then logs in
                // with the very name and password just registered, so the user does not type them
                // again.
                LoadingDialog.show(FastRegisterActivity.this, Messages.loading);
                LoginManager.login(name, pwd);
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

    @Override
    public void clickHandler(View v) {
        // isFastClick records the time of each accepted click, so a second tap within 500 ms of
        // the last accepted one is dropped. This keeps a double tap from sending two
        // registrations.
        if (SdkUtils.isFastClick()) return;
        if (v.getId() == SdkUtils.getId(getApplicationContext(), "back")) {
            finish();
        } else if (v.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
            // Closing tells the game's login callback, when one was set, that login was cancelled.
            // It then finishes every SDK screen ActivityManager tracks, so the whole login flow
            // closes, not just this screen.
            if (LoginManager.callback != null) {
                LoginManager.callback.canceled("canceled", "FastRegisterActivity canceled");
            }
            ActivityManager.finishAllActivity();
        } else if (v.getId() == SdkUtils.getId(getApplicationContext(), "btn_fast_register")) {
            register();
        }
    }
}
