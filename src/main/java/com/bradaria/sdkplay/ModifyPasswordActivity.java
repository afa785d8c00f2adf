/*
 * Lets the user change their password. At creation it binds views by resource name, and its button
 * checks the three text fields locally before passing the old password and the confirmed new
 * password to LoginManager.changePassword. The close view, routed through clickHandler, finishes
 * the screen, and quick repeat taps are ignored.
 */
package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.SdkApi;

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
                    // The confirmation field is sent rather than the new-password field.
                    // isLoginAllow has already required the two to match, so both hold the same
                    // text.
                    String newPwd = mPasEnsureEt.getText().toString();
                    LoginManager.changePassword(oldPwd, newPwd);
                }
            }
        });
    }

    private void initView() {
        // Ids are resolved by name at runtime, so these strings must match ids in the layout set
        // in onCreate. A name that resolves to no view in that layout leaves the field null.
        mModifyBtn = (Button) findViewById(SdkUtils.getId(this, "btn_modify_password"));
        mPasOldEt = (EditText) findViewById(SdkUtils.getId(this, "uet_password_old"));
        mPasEt = (EditText) findViewById(SdkUtils.getId(this, "uet_password_new"));
        mPasEnsureEt = (EditText) findViewById(SdkUtils.getId(this, "uet_password_new_ensure"));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. The
     * order is: any empty field, then a new or confirmation length outside 7 to 19 characters,
     * then a mismatch. For example, a 6-character new password fails the length step even when
     * both entries match. The old password's length is not bounded.
     */
    final boolean isLoginAllow() {
        boolean allow = false;
        if (mPasOldEt.getText() == null || mPasEt.getText() == null) {
            return allow;
        }
        String oldPasStr = mPasOldEt.getText().toString();
        String passwordStr = mPasEt.getText().toString();
        String ensurePasswordStr = mPasEnsureEt.getText().toString();

        if (oldPasStr.equals("") || passwordStr.equals("") || ensurePasswordStr.equals("")) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_password_null"));
            return allow;
        }
        if (passwordStr.length() < 7
                || passwordStr.length() > 19
                || ensurePasswordStr.length() < 7
                || ensurePasswordStr.length() > 19) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_password_error"));
            return allow;
        }
        if (!passwordStr.equals(ensurePasswordStr)) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_password_different"));
            return allow;
        }
        allow = true;
        return allow;
    }


    @Override
    public void clickHandler(View v) {

        if (SdkUtils.isFastClick()) return;
        if (v.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The event is reported first, ahead of super.onCreate and the layout.
        SdkApi.reportEvent("ice_sdk_changepassword", "修改密码");
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_modify_password_act"));
        // initView must run before initListener, which dereferences mModifyBtn.
        initView();
        initListener();
    }
}
