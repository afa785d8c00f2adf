/*
 * Shows the user agreement page in a WebView and closes when the close button is clicked. Clicks
 * that SdkUtils.isFastClick() flags are ignored.
 */
package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bradaria.sdkplay.d.SdkUtils;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the WebView are looked up by the names passed to SdkUtils, not by
        // generated R constants.
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_agreement_act"));

        wb = (WebView) findViewById(SdkUtils.getId(getApplicationContext(), "wv_syxy"));

        wb.loadUrl("http://terms.example/agreement.html");
    }

    @Override
    public void clickHandler(View view) {
        // A click is dropped whenever SdkUtils.isFastClick() is true, the same guard every SDK
        // screen uses.
        if (SdkUtils.isFastClick()) {
            return;
        }

        // Close is the only view handled. Every other id falls through with no effect.
        if (view.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
            finish();
        }

    }

}
