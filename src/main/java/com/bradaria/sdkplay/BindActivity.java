package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.c.a_2;
import com.bradaria.sdkplay.c.b;
import com.bradaria.sdkplay.c.f;
import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.net.l;

/**
 * 用户主动绑定界面
 */
public class BindActivity extends BaseActivity {

    TextView mSwitch;

    /*
     * 初始化方法
     */
    private void initView() {
        mSwitch = (TextView) findViewById(c.a(this, "tv_binding_switch"));

        // The screen starts on fragment f; the switch toggles between f and b.
        replaceFragment(new f());
    }

    /*
     * 事件注册
     */
    private void initListener() {

        mSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (getSupportFragmentManager().getFragments() != null) {

                    // Each replacement also sets the switch label for the fragment now shown.
                    if (getCurrentFrag() instanceof f) {
                        replaceFragment(new b());
                        mSwitch.setText(c.b(getApplicationContext(), "bradaria_text_phone_bind"));
                    } else {
                        replaceFragment(new f());
                        mSwitch.setText(c.b(getApplicationContext(), "bradaria_text_email_bind"));
                    }
                }
            }
        });

    }

    /*
     * 切换/替换fragment的方法
     */
    final void replaceFragment(a_2 fragment) {

        // replace removes whatever fragment is in the container. commit only schedules the change,
        // it does not apply it at once.
        getSupportFragmentManager().beginTransaction().replace(c.a(this, "fl_binding_container"), fragment).commit();
    }

    @Override
    public void clickHandler(View view) {
        if (c.a()) return;

        if (view.getId() == c.a(getApplicationContext(), "back") ||
                view.getId() == c.a(getApplicationContext(), "close")) {

            // Only close reports a cancel to l.c_3; back just finishes.
            if (view.getId() == c.a(getApplicationContext(), "close")) {
                if (l.c_3 != null) {
                    l.c_3.canceled("canceled", "BindActivity canceled");
                }
            }

            finish();
        }
    }

    /*
     * 获得当前展示fragment
     */
    public a_2 getCurrentFrag() {
        // The fragment in the container: the manager's list keeps null slots for removed ones.
        return (a_2) getSupportFragmentManager().findFragmentById(c.a(this, "fl_binding_container"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(c.d(getApplicationContext(), "bradaria_bind_act"));
        initView();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnStatus = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // Back finishes and reports a cancel only if l.c_3 is set.
                if (l.c_3 != null) {
                    l.c_3.canceled("back", "onKeyDown back");
                }
                break;

            default:
                returnStatus = super.onKeyDown(keyCode, event);
                break;
        }
        return returnStatus;
    }
}
