/*
 * Screen where the user binds an account by email or phone. One container holds either
 * EmailBindFragment or PhoneBindFragment, and the switch label swaps between the two and updates
 * its text. The close button and the back key report a cancel to LoginManager.accountCallback when
 * it is set. The back view only finishes the screen.
 */
package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.c.BaseFragment;
import com.bradaria.sdkplay.c.EmailBindFragment;
import com.bradaria.sdkplay.c.PhoneBindFragment;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.net.LoginManager;

/**
 * 用户主动绑定界面
 */
public class BindActivity extends BaseActivity {

    /**
     * Switch label bound in initView. initListener must run after initView, because it sets the
     * label's listener.
     */
    TextView mSwitch;

    /*
     * 初始化方法
     */
    private void initView() {
        mSwitch = (TextView) findViewById(SdkUtils.getId(this, "tv_binding_switch"));

        // The screen starts on EmailBindFragment; the switch toggles between it and
        // PhoneBindFragment.
        replaceFragment(new EmailBindFragment());
    }

    /*
     * 事件注册
     */
    private void initListener() {

        mSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getCurrentFrag may be null, for example before the first commit has run.
                // instanceof is then false, so an EmailBindFragment is shown again.
                if (getSupportFragmentManager().getFragments() != null) {

                    if (getCurrentFrag() instanceof EmailBindFragment) {
                        replaceFragment(new PhoneBindFragment());
                        mSwitch.setText(SdkUtils.getStringId(getApplicationContext(), "bradaria_text_phone_bind"));
                    } else {
                        replaceFragment(new EmailBindFragment());
                        mSwitch.setText(SdkUtils.getStringId(getApplicationContext(), "bradaria_text_email_bind"));
                    }
                }
            }
        });

    }

    /*
     * 切换/替换fragment的方法
     */
    final void replaceFragment(BaseFragment fragment) {

        // commit() schedules the replace rather than running it at once. getCurrentFrag therefore
        // still returns the previous fragment until the transaction executes.
        getSupportFragmentManager().beginTransaction().replace(SdkUtils.getId(this, "fl_binding_container"), fragment).commit();
    }

    @Override
    public void clickHandler(View view) {
        if (SdkUtils.isFastClick()) return;

        if (view.getId() == SdkUtils.getId(getApplicationContext(), "back") ||
                view.getId() == SdkUtils.getId(getApplicationContext(), "close")) {

            // Only close reports a cancel to LoginManager.accountCallback; back just finishes.
            if (view.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
                if (LoginManager.accountCallback != null) {
                    LoginManager.accountCallback.canceled("canceled", "BindActivity canceled");
                }
            }

            finish();
        }
    }

    /*
     * 获得当前展示fragment
     */
    public BaseFragment getCurrentFrag() {
        // The fragment in the container: the manager's list keeps null slots for removed ones.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(SdkUtils.getId(this, "fl_binding_container"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every lookup there reads from it.
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_bind_act"));
        initView();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false after finishing. Every other key returns whatever super.onKeyDown
        // returns.
        boolean returnStatus = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // Back finishes and reports a cancel only if LoginManager.accountCallback is set.
                if (LoginManager.accountCallback != null) {
                    LoginManager.accountCallback.canceled("back", "onKeyDown back");
                }
                break;

            default:
                returnStatus = super.onKeyDown(keyCode, event);
                break;
        }
        return returnStatus;
    }
}
