/*
 * Screen for changing the user's nickname. The modify button checks that the field is non-empty,
 * then calls LoginManager.modifyUserInfo with only the nickname set and IIceLogin.modifyNickname
 * passed along. Both the close button and the back key call modifyNickname.closed() when that
 * listener is set, so the caller hears about the screen closing.
 */
package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.iceinterface.IIceLogin;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.SdkApi;

/**
 * 修改昵称界面
 */
public class ModifyNicknameActivity extends BaseActivity {

    private Button mModifyBtn;

    EditText mNickname;

    private void initView() {

        mModifyBtn = (Button) findViewById(SdkUtils.getId(this, "btn_modify_nickname"));

        mNickname = (EditText) findViewById(SdkUtils.getId(this, "uet_user_nickname"));
    }

    private void initListener() {

        mModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLegal()) {
                    // Only the nickname argument is filled in. The other three fields go as null,
                    // and IIceLogin.modifyNickname goes as the final argument.
                    LoginManager.modifyUserInfo(mNickname.getText().toString(), null, null, null, IIceLogin.modifyNickname);
                }
            }
        });
    }

    /**
     * Returns false both when the text is null and when it is empty. The empty-name prompt is
     * shown only in the empty case.
     */
    final boolean isLegal() {

        boolean isLegal = false;

        if (mNickname.getText() != null) {

            if (mNickname.getText().toString().equals("")) {
                ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_nickname_null"));
            } else {
                isLegal = true;
            }
        }
        return isLegal;
    }

    @Override
    public void clickHandler(View view) {
        if (SdkUtils.isFastClick()) return;

        if (view.getId() == SdkUtils.getId(getApplicationContext(), "close")) {

            if (IIceLogin.modifyNickname != null) {
                IIceLogin.modifyNickname.closed();
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The nickname-change event is reported before super.onCreate runs.
        SdkApi.reportEvent("ice_sdk_changenickname", "修改昵称");
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_modify_nickname_act"));

        initView();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (IIceLogin.modifyNickname != null) {
                IIceLogin.modifyNickname.closed();
            }
        }

        // Unlike the other SDK screens, back is passed on to super, so the platform's default back
        // handling still closes the screen after closed() is called.
        return super.onKeyDown(keyCode, event);
    }
}
