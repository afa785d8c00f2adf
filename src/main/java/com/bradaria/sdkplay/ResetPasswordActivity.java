package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.c.EmailResetFragment;
import com.bradaria.sdkplay.c.PhoneResetFragment;
import com.bradaria.sdkplay.c.a_2;
import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.net.l;

public class ResetPasswordActivity extends BaseActivity {

    TextView mSwitch;

    private void initListener() {
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getFragments() == null) return;
                if(getCurrentFrag() instanceof EmailResetFragment){
                    replaceFragment(new PhoneResetFragment());
                    mSwitch.setText(c.b(getApplicationContext(),"bradaria_text_phone_reset"));
                }else{
                    replaceFragment(new EmailResetFragment());
                    mSwitch.setText(c.b(getApplicationContext(),"bradaria_text_email_reset"));
                }

            }
        });
    }


    private void initView() {
        mSwitch = (TextView) findViewById(c.a(this, "tv_reset_switch"));
        replaceFragment(new EmailResetFragment());
    }

    final void replaceFragment(a_2 fragment) {
        getSupportFragmentManager().beginTransaction().replace(c.a(this, "fl_reset_container"), fragment).commit();
    }

    @Override
    public void clickHandler(View v) {
        if (c.a()) return;
        if (v.getId() == c.a(getApplicationContext(), "back")) {
            finish();
        } else if (v.getId() == c.a(getApplicationContext(), "close")) {
            if (l.a != null) {
                l.a.canceled("canceled", "ResetPassword canceled");
            }
            ActivityManager.finishAllActivity();
        }
    }

    public a_2 getCurrentFrag() {
        // The fragment in the container: the manager's list keeps null slots for removed ones.
        return (a_2) getSupportFragmentManager().findFragmentById(c.a(this, "fl_reset_container"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(c.d(getApplicationContext(), "bradaria_reset_act"));
        initView();
        initListener();
    }
}
