/*
 * Connects the Toutiao TeaAgent/AppLog library to the AdapterAnalyzeBase analytics lifecycle.
 * onCreate must run first: it reads the app name, channel and app ID from the basic config and
 * initialises TeaAgent. After that, resume and pause, charge results and custom events are
 * forwarded to the library. The remaining lifecycle and login callbacks are left empty.
 */
package com.drateno.plugin.dmp.toutiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AnalyticsForToutiao extends AdapterAnalyzeBase {

    /**
     * Keys looked up in the basic config by onCreate.
     */
    public static final String KEY_APP_NAME  = "dmp_key_toutiao_appName";
    public static final String KEY_CHANNEL_CODE  = "CHANNEL_CODE_PUBLISH";
    public static final String KEY_APP_ID  = "dmp_key_toutiao_appId";

    @Override
    public String getAnalyzeCode() {
        return "Toutiao";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        String appName = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_APP_NAME);
        String channelCode = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_CHANNEL_CODE);
        String appId = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_APP_ID);
        // The app ID text goes through Integer.parseInt, so it must be a decimal integer. A value
        // such as "12ab" throws NumberFormatException before TeaAgent is initialised.
        TeaAgent.init(TeaConfigBuilder.create(activity)
                .setAppName(appName)
                .setChannel(channelCode)
                .setAid(Integer.parseInt(appId))
                .createTeaConfig());
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Paired with onPause below, so TeaAgent is told each time an Activity enters and leaves
        // the foreground.
        TeaAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TeaAgent.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void login(Yodo1DMPAccount dmpAccount) {

    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay payInfo) {
        // Quantity is fixed at 1 and the product name fills two fields. The pay channel is turned
        // into a string by concatenation, and the price is cast to int, so 6.99 becomes 6.
        EventUtils.setPurchase(null, payInfo.getProductName(), payInfo.getProductName(), 1, payInfo.getPayChannel() + "", payInfo.getCurrencyType(), true, (int) payInfo.getProductPrice());
    }

    @Override
    public void onChargeFail(Yodo1DMPPay payInfo) {
        // Identical to onChargeSuccess except that the success flag is false.
        EventUtils.setPurchase(null, payInfo.getProductName(), payInfo.getProductName(), 1, payInfo.getPayChannel() + "", payInfo.getCurrencyType(), false, (int) payInfo.getProductPrice());
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, Object> paramsHashMap) {
        // A null or empty event ID is dropped without sending anything.
        if (!TextUtils.isEmpty(eventId)) {
            if (paramsHashMap != null && !paramsHashMap.isEmpty()) {
                // Each map entry is copied into a JSONObject. An entry that put rejects is printed
                // and skipped, and the remaining entries are still sent.
                JSONObject params = new JSONObject();
                Iterator<Map.Entry<String, Object>> it = paramsHashMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    try {
                        params.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AppLogNewUtils.onEventV3(eventId, params);
            } else {
                // A null or empty map sends the event with null params rather than an empty JSON
                // object.
                AppLogNewUtils.onEventV3(eventId, null);
            }
        }
    }
}
