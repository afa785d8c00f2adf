package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradaria.sdkplay.b.a_2;
import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.d.p;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.e;
import com.bradaria.sdkplay.net.k;
import com.bradaria.sdkplay.net.l;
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
        setContentView(c.d(getApplicationContext(), "bradaria_fast_register_act"));
        mAccountEt = (EditText) findViewById(c.a(this, "uet_register_account"));
        mPasEt = (EditText) findViewById(c.a(this, "uet_register_password"));
    }

    final void register() {
        final String name = mAccountEt.getText().toString();
        final String pwd = mPasEt.getText().toString();
        if (name.equals("") || pwd.equals("")) {
            p.a(this, c.b(this, "bradaria_null_name_password"));
            return;
        }
        if (pwd.length() < 7 || pwd.length() > 19) {
            p.a(this, c.b(this, "bradaria_prompt_password_error"));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("password", pwd);
        params.put("game_id", com.bradaria.sdkplay.payment.a_2.f);
        e.request(ApiUrls.registerUrl(), params, new k() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucc(JSONObject result) {
                com.bradaria.sdkplay.view.c.a(FastRegisterActivity.this, a_2.h);
                l.a(name, pwd);
            }

            @Override
            public void onFailed(String errno, String errmsg) {
                p.a(errmsg);
            }

            @Override
            public void onNetworkDisconnect() {
                p.a(a_2.a);
            }
        });
    }

    @Override
    public void clickHandler(View v) {
        if (c.a()) return;
        if (v.getId() == c.a(getApplicationContext(), "back")) {
            finish();
        } else if (v.getId() == c.a(getApplicationContext(), "close")) {
            if (l.a != null) {
                l.a.canceled("canceled", "FastRegisterActivity canceled");
            }
            ActivityManager.finishAllActivity();
        } else if (v.getId() == c.a(getApplicationContext(), "btn_fast_register")) {
            register();
        }
    }
}
