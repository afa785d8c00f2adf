/*
 * Payment screen. It shows the product name, price text and amount from SdkConfig, along with the
 * app's own launcher icon. Views are found by resource name in the app's package. The close,
 * Alipay and WeChat buttons either report a cancel to LoginManager.payCallback or start the chosen
 * payment through LoginManager with a loading hint. Back also finishes the screen and reports a
 * cancel.
 */
package com.bradaria.sdkplay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class BasePayActivity extends BaseActivity {

    private TextView proName;
    private TextView proPrice;
    private TextView realCost;
    private ImageView mIconIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are found by name with getIdentifier in this app's package. The lookup yields
        // 0 when no resource has that name.
        setContentView(getResources().getIdentifier("bradaria_pay_act", "layout", getPackageName()));

        int pro_name = getResources().getIdentifier("itemName", "id", getPackageName());
        proName = (TextView) findViewById(pro_name);
        proName.setText(SdkConfig.productName);

        int pro_price = getResources().getIdentifier("itemPrice", "id", getPackageName());
        proPrice = (TextView) findViewById(pro_price);
        proPrice.setText(SdkConfig.priceText);

        int realcost = getResources().getIdentifier("pay_cost", "id", getPackageName());
        realCost = (TextView) findViewById(realcost);

        // SdkConfig.priceCents is a whole number of cents given as a string.
        realCost.setText("¥" + getProductPrice(SdkConfig.priceCents));

        mIconIv = (ImageView) findViewById(SdkUtils.getId(getApplicationContext(), "iv_pay_icon"));
        if (getIconDrawable() != null) {
            mIconIv.setImageDrawable(getIconDrawable());
        }
    }

    /**
     * Formats a whole number of cents as yuan with two decimals. The integer part is cents/100,
     * the tenths digit is the remaining hundreds part divided by 10, and the hundredths digit is
     * cents%10. For example, "1999" gives 19, 9 and 9, so the result is "19.99". "5" gives 0, 0
     * and 5, so the result is "0.05". A string that is not a number makes Integer.valueOf throw
     * NumberFormatException.
     */
    private String getProductPrice(String price) {

        int priceTemp = Integer.valueOf(price);
        int bigPrice = priceTemp / 100;
        int smallPrice = (priceTemp - bigPrice * 100) / 10;
        int samiSmall = priceTemp % 10;

        String realPrice = bigPrice + "." + smallPrice + samiSmall;

        return realPrice;
    }

    /**
     * Loads the app's launcher icon through PackageManager. Returns null if the package lookup
     * fails, and the icon view is then left unchanged.
     */
    private Drawable getIconDrawable() {
        Drawable icon = null;
        try {
            Context context = getApplication();
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getPackageInfo(context.getPackageName(), 0).applicationInfo;

            icon = info.loadIcon(manager);
        } catch (NameNotFoundException e) {
            // ignore
        }
        return icon;
    }

    @Override
    public void clickHandler(View view) {
        if (SdkUtils.isFastClick()) return;

        // The button ids are looked up by name on every click and compared with the clicked view's
        // id.
        int closeId = getResources().getIdentifier("close", "id", getPackageName());
        int alipayId = getResources().getIdentifier("alipayBtn", "id", getPackageName());
        int wechatPayId = getResources().getIdentifier("wechatBtn", "id", getPackageName());

        if (view.getId() == closeId) {

            // The cancel is reported to LoginManager.payCallback, if set, before the screen closes.
            if (LoginManager.payCallback != null) {
                LoginManager.payCallback.canceled("canceled", "BasePayActivity canceled");
            }
            finish();

        } else if (view.getId() == alipayId) {

            LoadingDialog.show(this, SdkUtils.getStringId(this, "bradaria_hint_alipay_pay"));
            // The loading hint is shown before the Alipay call so it covers the whole request.
            LoginManager.payWithAlipay();

        } else if (view.getId() == wechatPayId) {
            //微信支付

            IWXAPI api = App.api;
            // WeChat pay starts only when the WeChat app is installed. Otherwise a prompt is shown
            // and no loading dialog opens.
            if (!api.isWXAppInstalled()) {

                ToastUtils.show(SdkUtils.getStringId(this, "bradaria_prompt_no_wechat_app"));

            } else {

                LoadingDialog.show(this, SdkUtils.getStringId(this, "bradaria_hint_wechat_pay"));
                LoginManager.payWithWechat();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false after finishing. Every other key returns whatever super.onKeyDown
        // returns.
        boolean returnStatus = false;
        switch (keyCode) {
            // Back finishes the screen and reports a cancel only if LoginManager.payCallback is
            // set; super.onKeyDown is not called for it.
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (LoginManager.payCallback != null) {
                    LoginManager.payCallback.canceled("back", "onKeyDown back");
                }
                break;

            default:
                returnStatus = super.onKeyDown(keyCode, event);
                break;
        }
        return returnStatus;
    }
}
