package com.bradaria.sdkplay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bradaria.sdkplay.d.c;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(c.d(getApplicationContext(), "bradaria_agreement_act"));

        // Views are found by resource name at runtime, so the layout must keep the id "wv_syxy".
        wb = (WebView) findViewById(c.a(getApplicationContext(), "wv_syxy"));

        wb.loadUrl("http://terms.example/agreement.html");
    }

    @Override
    public void clickHandler(View view) {
        // A click is dropped whenever c.a() is true, the same guard every SDK screen uses.
        if (c.a()) {
            return;
        }

        if (view.getId() == c.a(getApplicationContext(), "close")) {
            finish();
        }

    }

}
