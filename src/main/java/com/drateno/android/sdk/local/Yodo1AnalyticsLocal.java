/*
 * Static facade that forwards game analytics calls to two singletons. Event, mission, level,
 * charge, reward, item, role, track, super property and custom dimension calls go to
 * Yodo1AnalyticsHelper, while GA resource settings and the AppsFlyer custom user ID are written
 * into Yodo1AnalyticsBuilder. Nearly every method logs its own name through YLog before
 * forwarding. The mission, charge, reward, item, role, event and purchase-validation wrappers
 * catch and print any exception, so the caller keeps running. Online config lookup is the only
 * method with its own logic: it prefers a country-suffixed key over the plain key.
 */
package com.drateno.android.sdk.local;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.sdk.entity.Yodo1GASetting;
import com.drateno.android.sdk.helper.Yodo1AnalyticsHelper;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;
import java.util.Map;

public class Yodo1AnalyticsLocal {

    private Context context;

    /**
     * Copies the resource currencies, resource item types and three custom dimensions from the
     * setting into the builder singleton, one setter each. A null setting only logs an error and
     * leaves the builder as it was.
     */
    public static void gaCustomDimensions(Yodo1GASetting setting) {
        YLog.i("call Yodo1AnalyticsLocal gaCustomDimensions ...");
        if (setting != null) {
            Yodo1AnalyticsBuilder.getInstance().setGaResourceCurrencies(setting.getGaResourceCurrencies());
            Yodo1AnalyticsBuilder.getInstance().setGaResourceItemTypes(setting.getGaResourceItemTypes());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions01(setting.getGaCustomDimensions01());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions02(setting.getGaCustomDimensions02());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions03(setting.getGaCustomDimensions03());
        } else {
            YLog.e("Yodo1GASetting为空，GA赋值失败");
        }
    }

    public static void eventAnalytics(String eventId, Map<String, Object> analyticsParams) {
        YLog.i("call Yodo1AnalyticsLocal eventAnalytics ...");
        try {
            // Any exception thrown by the helper is printed and swallowed, so a failed event never
            // reaches the caller. The same pattern repeats in every wrapper below that has a
            // try/catch.
            Yodo1AnalyticsHelper.getInstance().event(eventId, analyticsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取在线参数
     *
     * @param keyCountry 在线参数的key
     * @return 优先返回带国家后缀的key对应的值，否则返回原key对应的值
     */
    public static String getYodo1OnlineConfigParams(String keyCountry) {
        YLog.i("call Yodo1AnalyticsLocal getOnlineConfigParams ...");
        //根据在线参数key获取value
        String text;
        //获取国家语言
        String locale = Locale.getDefault().getCountry();
        //获取带国家的key
        String keyValue_local = keyCountry + "_" + locale;
        //根据key获取value
        text = Yodo1OnlineConfig.getInstance().getConfigParam(keyValue_local, "");
        //带国家的key没有值时，使用原key
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            text = Yodo1OnlineConfig.getInstance().getConfigParam(keyCountry, "");
        }
        return text;
    }

    /**
     * 任务开始
     *
     * @param missionId 任务id
     */
    public static void missionBegin(String missionId) {
        YLog.i("call Yodo1AnalyticsLocal missionBegin ...");
        try {
            // missionBegin, missionCompleted and missionFailed all identify the mission by the
            // same ID string; only the failure call adds a cause.
            Yodo1AnalyticsHelper.getInstance().missionBegin(missionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务结束（成功）
     *
     * @param missionId 任务id
     */
    public static void missionCompleted(String missionId) {
        YLog.i("call Yodo1AnalyticsLocal missionCompleted ...");
        try {
            Yodo1AnalyticsHelper.getInstance().missionCompleted(missionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务结束（失败）
     *
     * @param missionId 任务id
     * @param cause     失败原因
     */
    public static void missionFailed(String missionId, String cause) {
        YLog.i("call Yodo1AnalyticsLocal missionFailed ...");
        try {
            Yodo1AnalyticsHelper.getInstance().missionFailed(missionId, cause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPlayerLevel(int level) {
        YLog.i("call Yodo1AnalyticsLocal setPlayerLevel ...");
        try {
            // The level is handed to the helper unchanged; this wrapper does no range check.
            Yodo1AnalyticsHelper.getInstance().setPlayerLevel(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onChargeRequest(String orderID, String productId, double priceInCurrency, String currencyType, double virtualCurrencyAmount, int paymentType) {
        YLog.i("call Yodo1AnalyticsLocal onChargeRequest ...");
        try {
            // Only this call carries product, price, currency, virtual amount and payment type.
            // The success and fail wrappers below pass just the order ID.
            Yodo1AnalyticsHelper.getInstance().onChargeRequest(orderID, productId, priceInCurrency, currencyType, virtualCurrencyAmount, paymentType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onChargeSuccess(String orderID) {
        YLog.i("call Yodo1AnalyticsLocal onChargeSuccess ...");
        try {
            Yodo1AnalyticsHelper.getInstance().onChargeSuccess(orderID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onChargeFail(String orderID) {
        YLog.i("call Yodo1AnalyticsLocal onChargeFail ...");
        try {
            Yodo1AnalyticsHelper.getInstance().onChargeFail(orderID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onReward(double currencyAmount, int type, String reason) {
        YLog.i("call Yodo1AnalyticsLocal onReward ...");
        try {
            // The amount, type and reason are forwarded in the same order they arrive, with no
            // conversion.
            Yodo1AnalyticsHelper.getInstance().onReward(currencyAmount, type, reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPurchanse(String item, int itemNumber, double priceInVirtualCurrency) {
        YLog.i("call Yodo1AnalyticsLocal onPurchanse ...");
        try {
            // Purchase and use both pass item name, count and virtual-currency price in the same
            // order to their helper methods.
            Yodo1AnalyticsHelper.getInstance().onPurchanse(item, itemNumber, priceInVirtualCurrency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onUse(String item, int itemNumber, double priceInVirtualCurrency) {
        YLog.i("call Yodo1AnalyticsLocal onUse ...");
        try {
            Yodo1AnalyticsHelper.getInstance().onUse(item, itemNumber, priceInVirtualCurrency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createRole(String roleName) {
        YLog.i("call Yodo1AnalyticsLocal createRole ...");
        try {
            Yodo1AnalyticsHelper.getInstance().createRole(roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From here through the custom dimension setters there is no try/catch, so any exception from
     * the helper propagates to the caller.
     */
    public static void onTrack(Context context, String eventId) {
        YLog.i("call Yodo1AnalyticsLocal onTrack ...");
        Yodo1AnalyticsHelper.getInstance().onTrack(context, eventId);
    }

    public static void saveTrack(String eventId, String objectKey, Object objectValue) {
        YLog.i("call Yodo1AnalyticsLocal saveTrack ...");
        // The value is passed as a plain Object, and no Context is given here, unlike submitTrack.
        Yodo1AnalyticsHelper.getInstance().saveTrack(eventId, objectKey, objectValue);
    }

    public static void submitTrack(Context context, String eventId) {
        YLog.i("call Yodo1AnalyticsLocal submitTrack ...");
        Yodo1AnalyticsHelper.getInstance().submitTrack(context, eventId);
    }

    public static void onRegisterSuperProperty(Context context, String objectKey, Object objectValue) {
        YLog.i("call Yodo1AnalyticsLocal onRegisterSuperProperty ...");
        Yodo1AnalyticsHelper.getInstance().onRegisterSuperProperty(context, objectKey, objectValue);
    }

    public static void onUnregisterSuperProperty(Context context, String objectKey) {
        YLog.i("call Yodo1AnalyticsLocal onUnregisterSuperProperty ...");
        Yodo1AnalyticsHelper.getInstance().onUnregisterSuperProperty(context, objectKey);
    }

    public static String onGetSuperProperty(Context context, String objectKey) {
        YLog.i("call Yodo1AnalyticsLocal onGetSuperProperty ...");
        // The helper's string is returned without any change or fallback value.
        return Yodo1AnalyticsHelper.getInstance().onGetSuperProperty(context, objectKey);
    }

    public static String onGetSuperPropertys(Context context) {
        YLog.i("call Yodo1AnalyticsLocal onGetSuperPropertys ...");
        return Yodo1AnalyticsHelper.getInstance().onGetSuperPropertys(context);
    }

    public static void onClearSuperProperties(Context context) {
        YLog.i("call Yodo1AnalyticsLocal onClearSuperProperties ...");
        Yodo1AnalyticsHelper.getInstance().onClearSuperProperties(context);
    }

    public static void setCustomDimension01(String customDimension01) {
        YLog.i("call Yodo1AnalyticsLocal setCustomDimension01 ...");
        Yodo1AnalyticsHelper.getInstance().setCustomDimension01(customDimension01);
    }

    public static void setCustomDimension02(String customDimension02) {
        YLog.i("call Yodo1AnalyticsLocal setCustomDimension02 ...");
        Yodo1AnalyticsHelper.getInstance().setCustomDimension02(customDimension02);
    }

    public static void setCustomDimension03(String customDimension03) {
        YLog.i("call Yodo1AnalyticsLocal setCustomDimension03 ...");
        Yodo1AnalyticsHelper.getInstance().setCustomDimension03(customDimension03);
    }

    public static void appsflyerCustomUserID(String appsflyerCustomUserID) {
        // Unlike the other methods, this one logs nothing and writes into the builder instead of
        // calling the helper.
        Yodo1AnalyticsBuilder.getInstance().setAppsflyerCustomUserID(appsflyerCustomUserID);
    }

    public static void eventAnalyticsAppsflyer(String eventId, Map<String, Object> analyticsParams) {
        YLog.i("call Yodo1AnalyticsLocal eventAnalyticsAppsflyer ...");
        try {
            // Follows the same forwarding and exception handling as eventAnalytics, but goes to
            // the helper's AppsFlyer event method.
            Yodo1AnalyticsHelper.getInstance().eventAppsflyer(eventId, analyticsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void validateInAppPurchase(String publicKey, String signature, String purchaserData, String price, String currency) {
        YLog.i("call Yodo1AnalyticsLocal validateInAppPurchase ...");
        try {
            // The sixth argument is always null here; the other five are forwarded unchanged.
            Yodo1AnalyticsHelper.getInstance().validateInAppPurchase(publicKey, signature, purchaserData, price, currency, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
