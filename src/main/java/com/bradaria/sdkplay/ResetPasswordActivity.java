/*
 * Password-reset screen that shows either an email reset fragment or a phone reset fragment in one
 * container and switches between them. It starts with the email fragment. Each tap on the switch
 * label checks the current fragment, replaces it with the other one and updates the label text.
 * Back finishes only this screen, while close reports cancellation when a login callback exists
 * and then finishes all activities.
 */
package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.c.BaseFragment;
import com.bradaria.sdkplay.c.EmailResetFragment;
import com.bradaria.sdkplay.c.PhoneResetFragment;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.net.LoginManager;

public class ResetPasswordActivity extends BaseActivity {

    TextView mSwitch;

    private void initListener() {
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the manager reports no fragment list at all.
                if (getSupportFragmentManager().getFragments() == null) return;
                // Any fragment other than the email one switches to email, including null when the
                // first transaction has not run yet.
                if(getCurrentFrag() instanceof EmailResetFragment){
                    replaceFragment(new PhoneResetFragment());
                    mSwitch.setText(SdkUtils.getStringId(getApplicationContext(),"bradaria_text_phone_reset"));
                }else{
                    replaceFragment(new EmailResetFragment());
                    mSwitch.setText(SdkUtils.getStringId(getApplicationContext(),"bradaria_text_email_reset"));
                }

            }
        });
    }


    private void initView() {
        mSwitch = (TextView) findViewById(SdkUtils.getId(this, "tv_reset_switch"));
        replaceFragment(new EmailResetFragment());
    }

    final void replaceFragment(BaseFragment fragment) {
        // commit is asynchronous, so until the transaction runs getCurrentFrag can still return
        // the previous fragment, or null on first start.
        getSupportFragmentManager().beginTransaction().replace(SdkUtils.getId(this, "fl_reset_container"), fragment).commit();
    }

    @Override
    public void clickHandler(View v) {
        if (SdkUtils.isFastClick()) return;
        if (v.getId() == SdkUtils.getId(getApplicationContext(), "back")) {
            finish();
        } else if (v.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
            if (LoginManager.callback != null) {
                LoginManager.callback.canceled("canceled", "ResetPassword canceled");
            }
            ActivityManager.finishAllActivity();
        }
    }

    public BaseFragment getCurrentFrag() {
        // The fragment in the container: the manager's list keeps null slots for removed ones.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(SdkUtils.getId(this, "fl_reset_container"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_reset_act"));
        initView();
        initListener();
    }
}
