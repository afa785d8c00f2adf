package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.d.p;
import com.bradaria.sdkplay.net.a_2;
import com.bradaria.sdkplay.net.l;

public class ModifyPasswordActivity extends BaseActivity {

    EditText mPasOldEt;

    private EditText mPasEt;

    EditText mPasEnsureEt;

    private Button mModifyBtn;

    private void initListener() {
        mModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginAllow()) {
                    String oldPwd = mPasOldEt.getText().toString();
                    String newPwd = mPasEnsureEt.getText().toString();
                    l.changePassword(oldPwd, newPwd);
                }
            }
        });
    }

    private void initView() {
        mModifyBtn = (Button) findViewById(c.a(this, "btn_modify_password"));
        mPasOldEt = (EditText) findViewById(c.a(this, "uet_password_old"));
        mPasEt = (EditText) findViewById(c.a(this, "uet_password_new"));
        mPasEnsureEt = (EditText) findViewById(c.a(this, "uet_password_new_ensure"));
    }

    final boolean isLoginAllow() {
        boolean allow = false;
        if (mPasOldEt.getText() == null || mPasEt.getText() == null) {
            return allow;
        }
        String oldPasStr = mPasOldEt.getText().toString();
        String passwordStr = mPasEt.getText().toString();
        String ensurePasswordStr = mPasEnsureEt.getText().toString();

        if (oldPasStr.equals("") || passwordStr.equals("") || ensurePasswordStr.equals("")) {
            p.a(c.b(this, "bradaria_prompt_password_null"));
            return allow;
        }
        if (passwordStr.length() < 7
                || passwordStr.length() > 19
                || ensurePasswordStr.length() < 7
                || ensurePasswordStr.length() > 19) {
            p.a(c.b(this, "bradaria_prompt_password_error"));
            return allow;
        }
        if (!passwordStr.equals(ensurePasswordStr)) {
            p.a(c.b(this, "bradaria_prompt_password_different"));
            return allow;
        }
        allow = true;
        return allow;
    }


    @Override
    public void clickHandler(View v) {

        if (c.a()) return;
        if (v.getId() == c.a(getApplicationContext(), "close")) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        a_2.a("ice_sdk_changepassword", "修改密码");
        super.onCreate(savedInstanceState);
        setContentView(c.d(getApplicationContext(), "bradaria_modify_password_act"));
        initView();
        initListener();
    }
}
