/*
 * Login screen of the SDK, offering account and password login, guest login, WeChat, QQ,
 * registration, password reset and a saved-account picker. clickHandler picks the action by view
 * id, shows a LoadingDialog where needed and hands the work to LoginManager. For QQ, mTencent
 * drives the login, mIUiListener receives the token, then fetches the profile and calls
 * LoginManager.thirdPartLogin. onCreate asks for external-storage write permission, and
 * AccountUtils.setSharedWritable(true) runs once that permission is held. Back and close report a
 * cancel to LoginManager.callback.
 */
package com.bradaria.sdkplay;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.data.ThirdPart.Type;
import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.SdkApi;
import com.bradaria.sdkplay.view.AccountListDialog;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseLoginActivity extends BaseActivity {

    private TextView versionName;
    /**
     * One Intent is reused for every navigation. Each branch calls setClass just before
     * startActivity to point it at the target screen.
     */
    private Intent intent = new Intent();
    private EditText username;
    private EditText password;
    private TextView mForgetPassword;
    /**
     * Set in onCreate only when App.QQ_AppId is non-empty. mTencent exists only in that case, so
     * the QQ button checks this flag first.
     */
    private boolean hasQQId = false;
    /**
     * Replaced wholesale each time the account picker opens.
     */
    private List<User> mUsers = new ArrayList<User>();


    /**
     * Request code sent by requestWrite and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL = 1000;

    /**
     * 通过弱引用持有一个Activity
     */
    private static WeakReference<BaseLoginActivity> mInstance;

    /**
     * 当前始终返回 null
     */
    public static BaseLoginActivity getInstance() {
        if (mInstance != null) {
            BaseLoginActivity activity = mInstance.get();
        }
        return null;
    }

    /*
     * 获取当前应用版本号
     */
    private String getVersionName() {
        // Returns an empty string when the package lookup fails, so the version label is then
        // blank.
        String versionName = "";
        try {
            Context context = getApplication();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            // ignore
        }
        return versionName;
    }

    private void initView() {
        username = (EditText) findViewById(SdkUtils.getId(getApplicationContext(), "login_name"));
        password = (EditText) findViewById(SdkUtils.getId(getApplicationContext(), "login_password"));
        mForgetPassword = (TextView) findViewById(SdkUtils.getId(getApplicationContext(), "forgetPassword"));
        versionName = (TextView) findViewById(SdkUtils.getId(getApplicationContext(), "version_name"));
        // The version label is filled once, when the views are bound in onCreate.
        versionName.setText(getVersionName());
    }

    private void initListener() {
    }

    /**
     * Login is allowed only when both fields hold at least one character. Whitespace-only text
     * counts as filled. For example, name "a" with an empty password returns false.
     */
    private boolean isLoginAllow() {
        String name = "";
        String pwd = "";

        if (username.getText() != null && password.getText() != null) {
            name = username.getText().toString();
            pwd = password.getText().toString();

            if (!name.equals("") && !pwd.equals("")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clickHandler(View view) {

        if (SdkUtils.isFastClick()) return;

        if (view.getId() == SdkUtils.getId(getApplicationContext(), "login")) {


            if (isLoginAllow()) {
                // The loading dialog is shown first, and LoginManager.login then receives the raw
                // field text.
                LoadingDialog.show(this, Messages.loading);
                LoginManager.login(username.getText().toString(), password.getText().toString());

            } else {
                ToastUtils.show(this, SdkUtils.getStringId(this, "bradaria_null_name_password"));
            }

        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "tourist_login")) {

            //游客登陆
            LoadingDialog.show(this, SdkUtils.getStringId(this, "bradaria_hint_tourist_login"));
            // Guest login needs no input. Only a loading hint is shown before
            // LoginManager.touristLogin runs.
            LoginManager.touristLogin();

        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "fast_register")) {

            intent.setClass(this, FastRegisterActivity.class);
            startActivity(intent);
        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "phone_register")) {

            intent.setClass(this, PhoneRegisterActivity.class);
            startActivity(intent);
        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "btn_wechat_login")) {

            //微信登陆
            wxLogin();

        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
            // The cancel is reported to LoginManager.callback before the screen closes.
            LoginManager.callback.canceled("canceled", "BaseLoginActivity canceled");
            finish();
        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "btn_qq_login")) {

            //QQ登陆
            if (hasQQId) {
                QQLogin();
            } else {
                ToastUtils.show(SdkUtils.getStringId(this, "prompt_app_not_allow"));
            }
        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "feedback")) {

            ToastUtils.show(this, "");
        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "forgetPassword")) {
            intent.setClass(this, ResetPasswordActivity.class);
            startActivity(intent);
        } else if (view.getId() == SdkUtils.getId(getApplicationContext(), "iv_account_checkout")) {

            // AccountUtils.getSavedAccounts() may return null, and then no list is shown. Otherwise
            // the list is reversed in place, so it shows in the opposite of its stored order.
            mUsers = AccountUtils.getSavedAccounts();
            if (mUsers != null) {
                Collections.reverse(mUsers);
                AccountListDialog.show(this, mUsers);
            }


        }
    }

    /**
     * 微信登陆（发送微信请求）
     */
    public void wxLogin() {
        // App.api must already be set up. This method only checks that WeChat is installed and
        // sends the auth request.
        IWXAPI api = App.api;
        if (!api.isWXAppInstalled()) {

            ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_no_wechat_app"));
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope. The state value is sent along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        api.sendReq(req);

        // The loading hint appears only after the request has been sent. If WeChat is missing, the
        // method returns before any dialog is shown.
        LoadingDialog.show(this, SdkUtils.getStringId(this, "bradaria_hint_wechat_login"));
    }

    /**
     * QQ登陆 (qq登陆回调)
     */
    Tencent mTencent;
    /**
     * Built fresh on each successful QQ login from the token stored in mTencent.
     */
    UserInfo mUserInfo;


    /**
     * Receives the outcome of mTencent.login. Every callback first dismisses the loading dialog.
     * On success it reads openid, access_token and expires_in from the response and stores them in
     * mTencent. It then requests the QQ profile through a second listener. A JSONException while
     * reading the token is only printed, and no message is shown.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onCancel() {
            LoadingDialog.dismiss();
            ToastUtils.show(Messages.loginCanceled);
        }

        @Override
        public void onComplete(Object response) {
            LoadingDialog.dismiss();
            JSONObject jsonObject = (JSONObject) response;

            String openId;
            try {
                openId = jsonObject.getString("openid");
                String token = jsonObject.getString("access_token");
                final String expires = jsonObject.getString("expires_in");

                // The open id and token must be in mTencent before getQQToken, because UserInfo is
                // built from that token.
                mTencent.setOpenId(openId);
                mTencent.setAccessToken(token, expires);

                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onCancel() {
                        ToastUtils.show(Messages.loginCanceled);
                    }

                    @Override
                    public void onComplete(Object o) {
                        JSONObject jObject = (JSONObject) o;


                        // The loading dialog is shown again because the outer callback already
                        // dismissed it. The QQ open id is saved through ThirdPart before the login
                        // call.
                        LoadingDialog.show(BaseLoginActivity.this, Messages.loading);
                        ThirdPart.saveThirdPartInfo(Type.QQ, openId, true);
                        try {

                            String nickName = "";
                            // Any missing or null profile field becomes an empty string, so the
                            // calls below never receive null.
                            if (jObject.isNull("nickname")) {
                                nickName = "";
                            } else {
                                nickName = jObject.getString("nickname");
                            }

                            String imgUrl = "";
                            if (jObject.isNull("figureurl_qq_2")) {
                                imgUrl = "";
                            } else {
                                imgUrl = jObject.getString("figureurl_qq_2");
                            }


                            String genderTemp = "";
                            if (jObject.isNull("gender")) {
                                genderTemp = "";
                            } else {
                                genderTemp = jObject.getString("gender");
                            }

                            int gender = 0;
                            // The gender text is mapped to a code: "男" gives 1, "女" gives 2, and
                            // anything else, including empty, gives 0.
                            if (genderTemp.equals("男")) {
                                gender = 1;
                            } else if (genderTemp.equals("女")) {
                                gender = 2;
                            } else {
                                gender = 0;
                            }

                            // Passes the QQ profile to LoginManager, which finishes the login for
                            // Type.QQ.
                            LoginManager.thirdPartLogin(Type.QQ, nickName, imgUrl, gender);
                        } catch (JSONException e) {
                            Log.e("qq login", e.toString());
                        }

                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtils.show(Messages.loginFailed);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            LoadingDialog.dismiss();

            ToastUtils.show(Messages.loginFailed);
        }
    };

    private void QQLogin() {
        // Only reached when hasQQId is true, so mTencent is non-null here. The "all" scope is
        // requested and results go to mIUiListener.
        LoadingDialog.show(this, SdkUtils.getStringId(this, "bradaria_hint_qq_login"));
        mTencent.login(this, "all", mIUiListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login event is reported before super.onCreate, so it is recorded even before the
        // screen registers with ActivityManager.
        SdkApi.reportEvent("ice_sdk_normallogin","普通登录");

        super.onCreate(savedInstanceState);
        mInstance = new WeakReference<>(this);

        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_login_act"));

        if (!App.QQ_AppId.equals("")) {
            hasQQId = true;
            // The Tencent instance is tied to the application context instead of this screen.
            mTencent = Tencent.createInstance(App.QQ_AppId, App.getAppContext().getApplicationContext());
        }

        // Permission handling runs before initView, but its result arrives later through
        // onRequestPermissionsResult.
        requestWrite();

        initView();
        initListener();
    }

    private void requestWrite() {
        boolean write = checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!write) {
            // requestPermissions exists only from API 23. When it is granted,
            // AccountUtils.setSharedWritable(true) runs later in onRequestPermissionsResult instead
            // of here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL);
            }
        } else {
            AccountUtils.setSharedWritable(true);
        }
    }

    public boolean checkPermission(Context context, String permission) {

        boolean result = false;

        // Before API 23, permissions are granted at install time, so the check always returns
        // true. From API 23 the result comes from checkSelfPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            result = true;

        } else {

            result = PackageManager.PERMISSION_GRANTED == checkSelfPermission(permission);

        }

        return result;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL:
                // The result arrays are empty when the request is interrupted;
                // AccountUtils.setSharedWritable is then not called.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AccountUtils.setSharedWritable(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to Tencent with mIUiListener. QQ login results then reach
        // the listener through the block below.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false after finishing. Every other key returns whatever super.onKeyDown
        // returns.
        boolean returnStatus = false;
        switch (keyCode) {
            // Back finishes the screen itself and reports a cancel only if LoginManager.callback is
            // set; super.onKeyDown is not called for it.
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (LoginManager.callback != null) {
                    LoginManager.callback.canceled("back", "onKeyDown back");
                }
                break;

            default:
                returnStatus = super.onKeyDown(keyCode, event);
                break;
        }
        return returnStatus;
    }

}
