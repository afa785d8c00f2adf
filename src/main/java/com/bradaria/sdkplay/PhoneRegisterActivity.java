/*
 * Registers an account with a phone number, a verification code and a password. Tapping the code
 * label requests a code for an 11-digit number starting with 1, starts a 60-second countdown and
 * stores the code from the response. The register button checks the form against that stored code
 * and posts the registration. On success it saves the account and logs in with the entered
 * credentials. The agreement checkbox toggles the register button, and mGetVerifyCodeReady blocks
 * a new code request until the previous one fails or its countdown ends.
 */
package com.bradaria.sdkplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.net.SdkApi;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegisterActivity extends BaseActivity {

    CheckBox mAgreementCheck;

    EditText mPhoneNumberEt;

    private EditText mVerifyCodeEt;

    private EditText mPasEt;

    TextView mVerifyCodeTv;

    private TextView mAgreementTv;

    private Button mPhoneRegisterBtn;

    Intent intent = new Intent();

    /**
     * Message code shared by the countdown timer, which sends it, and mHandle, which reacts to it.
     */
    static int TIMER_VERIFICATION_CODE = 1001;

    /**
     * Runs on the main looper and writes the seconds left into the code label. arg1 carries
     * milliseconds, so 45000 is shown as 45.
     */
    Handler mHandle = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER_VERIFICATION_CODE) {
                mVerifyCodeTv.setText(msg.arg1 / 1000 + "");
            }
        }
    };

    /**
     * Counts down 60 seconds in 1-second ticks after a successful code request. Each tick is
     * posted to mHandle instead of touching the view directly. onFinish restores the label text
     * and allows code requests again.
     */
    CountDownTimer verifyCodeTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            Message msg = new Message();
            msg.what = TIMER_VERIFICATION_CODE;
            // Milliseconds fit in an int because the countdown starts at 60000.
            msg.arg1 = (int) millisUntilFinished;
            mHandle.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            mVerifyCodeTv.setText(SdkUtils.getStringId(PhoneRegisterActivity.this,
                    "bradaria_text_verify_code"));
            // Besides the request's failure callbacks, only this sets the flag back to true, so a
            // successful request blocks further requests for the whole minute.
            mGetVerifyCodeReady = true;
        }
    };

    /**
     * Holds the code returned by the captcha request, and isLoginAllow compares the typed code
     * with it. An empty typed code is rejected before that comparison.
     */
    String verifyCode = "";

    /**
     * Guards the code label against overlapping requests. It is cleared when a request starts and
     * set again on failure, on network loss or when the countdown ends.
     */
    boolean mGetVerifyCodeReady = true;

    /**
     * Ties the register button's clickability and text color to the agreement checkbox. It reacts
     * only to clicks, so the button's first state comes from the layout.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAgreementCheck.isChecked()) {
                setLoadingOk();
            } else {
                setLoadingNO();
            }
        }
    };

    private void initListener() {
        mAgreementCheck.setOnClickListener(checkListener);
        mVerifyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验手机号
                String phone = mPhoneNumberEt.getText().toString();
                // The number must be exactly 11 characters and begin with 1. A 10-character entry,
                // or one starting with 2, shows an error and sends no request.
                if (phone.length() != 11 || !phone.startsWith("1")) {
                    ToastUtils.show(SdkUtils.getStringId(PhoneRegisterActivity.this,
                            "bradaria_prompt_phone_error"));
                    return;
                }
                if (mGetVerifyCodeReady) {
                    // Cleared before the request, so taps made during the network call do not send
                    // a second request.
                    mGetVerifyCodeReady = false;
                    requestVerifyCode(phone);
                }
            }
        });
        mAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(PhoneRegisterActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });
        mPhoneRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginAllow()) {
                    phoneRegister();
                }
            }
        });
    }

    private void initView() {
        mPhoneRegisterBtn = (Button) findViewById(SdkUtils.getId(this, "btn_phone_register"));
        mPhoneNumberEt = (EditText) findViewById(SdkUtils.getId(this, "uet_phone_account"));
        // mVerifyCodeEt is bound to the view with id uet_phone_password, and mPasEt to
        // uet_phone_password_ensure. Layout changes must keep this mapping.
        mVerifyCodeEt = (EditText) findViewById(SdkUtils.getId(this, "uet_phone_password"));
        mPasEt = (EditText) findViewById(SdkUtils.getId(this, "uet_phone_password_ensure"));
        mAgreementCheck = (CheckBox) findViewById(SdkUtils.getId(this, "agreement_checkbox"));
        mVerifyCodeTv = (TextView) findViewById(SdkUtils.getId(this, "tv_verification_code_timer"));
        mAgreementTv = (TextView) findViewById(SdkUtils.getId(this, "agreement"));
    }


    /**
     * Stops at the first failure with its own toast, in this order: empty phone, empty password,
     * password length outside 7 to 19, phone not 11 characters, empty code, then a code that
     * differs from the stored one. Unlike the code-request check, a leading 1 is not required
     * here.
     */
    final boolean isLoginAllow() {
        boolean allow = false;
        if (mPhoneNumberEt.getText() == null || mVerifyCodeEt.getText() == null) {
            return allow;
        }
        String phoneStr = mPhoneNumberEt.getText().toString();
        String passwordStr = mPasEt.getText().toString();
        String verifyStr = mVerifyCodeEt.getText().toString();

        if (phoneStr.equals("")) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_phone_null"));
            return allow;
        }
        if (passwordStr.equals("")) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_password_null"));
            return allow;
        }
        if (passwordStr.length() < 7
                || passwordStr.length() > 19) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_password_error"));
            return allow;
        }
        if (phoneStr.equals("") || phoneStr.length() != 11) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_phone_error"));
            return allow;
        }
        if (verifyStr.equals("")) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_verifycode_null"));
            return allow;
        }
        if (!verifyCode.equals(verifyStr)) {
            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_verifycode_error"));
            return allow;
        }
        allow = true;
        return allow;
    }


    /**
     * Called from the registration success callback. It reads the fields again rather than reusing
     * the values that were sent, saves them, shows a loading dialog and logs in.
     */
    final void login() {
        AccountUtils.saveAccount(mPhoneNumberEt.getText().toString(), mPasEt.getText()
                .toString());
        LoadingDialog.show(this, Messages.loading);
        LoginManager.login(mPhoneNumberEt.getText().toString(), mPasEt.getText().toString());
    }

    final void phoneRegister() {
        String phoneStr = mPhoneNumberEt.getText().toString();
        String passwordStr = mPasEt.getText().toString();
        RequestCallback handler = new RequestCallback() {

            @Override
            public void onSucc(JSONObject data) {
                login();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNetworkDisconnect() {
                ToastUtils.show(Messages.networkError);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        };

        // The request carries the stored access token, the phone, the password, the typed code and
        // the game id as client_id, and is posted to the base URL.
        RequestParams params = new RequestParams();
        params.put("access_token", AccountUtils.getAccessToken());
        params.put("phone", phoneStr);
        params.put("password", passwordStr);
        params.put("captcha", mVerifyCodeEt.getText().toString());
        params.put("client_id", SdkConfig.gameId);
        HttpClient.request(ApiUrls.getBaseUrl(), params, handler);
    }

    final void requestVerifyCode(String phone) {
        // The country prefix +86 is added to the 11-digit number before sending.
        SdkApi.requestCaptcha("+86" + phone, new RequestCallback() {
            @Override
            public void onSucc(JSONObject data) {
                // The label shows 60 at once, because the timer's ticks reach the label only
                // through the handler.
                mVerifyCodeTv.setText("60");
                // Once onDestroy has cleared mHandle, a late success no longer starts the timer.
                if (mHandle != null) verifyCodeTimer.start();
                try {
                    // If the response has no captcha string, the error is only logged and
                    // verifyCode keeps its previous value, while the countdown still runs.
                    verifyCode = data.getString("captcha");
                } catch (JSONException e) {
                    Log.e("TAG_PhoneRegisterActivity", e.toString());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // A failure allows a new request at once, without any countdown.
                mGetVerifyCodeReady = true;
                ToastUtils.show(SdkUtils.getStringId(PhoneRegisterActivity.this,
                        "bradaria_prompt_get_verifycode_fail"));
            }

            @Override
            public void onNetworkDisconnect() {
                mGetVerifyCodeReady = true;
                ToastUtils.show(Messages.networkError);
            }
        });
    }

    final void setLoadingNO() {
        mPhoneRegisterBtn.setClickable(false);
        mPhoneRegisterBtn.setTextColor(SdkUtils.getColor(this, "bradaria_color_btn_no"));
    }

    final void setLoadingOk() {
        mPhoneRegisterBtn.setClickable(true);
        mPhoneRegisterBtn.setTextColor(SdkUtils.getColor(this, "bradaria_color_btn_ok"));
    }

    /**
     * Quick repeat clicks are ignored. Back finishes only this screen, while close reports
     * cancellation through LoginManager.callback and finishes every activity through
     * ActivityManager. The agreement and register cases repeat what the listeners from
     * initListener do.
     */
    @Override
    public void clickHandler(View v) {

        if (SdkUtils.isFastClick()) return;
        if (v.getId() == SdkUtils.getId(getApplicationContext(), "back")) {
            finish();
        } else if (v.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
            LoginManager.callback.canceled("canceled", "PhoneRegisterActivity canceled");
            ActivityManager.finishAllActivity();
        } else if (v.getId() == SdkUtils.getId(getApplicationContext(), "agreement")) {
            intent.setClass(this, AgreementActivity.class);
            startActivity(intent);
        } else if (v.getId() == SdkUtils.getId(getApplicationContext(), "btn_phone_register")) {
            if (isLoginAllow()) {
                phoneRegister();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SdkApi.reportEvent("ice_sdk_phoneregister", "手机注册");
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_phone_register_act"));
        initView();
        initListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mHandle makes a late captcha success skip the timer. Cancelling the timer stops
        // any further ticks and onFinish after destruction.
        if (mHandle != null) {
            mHandle = null;
        }
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }
}
