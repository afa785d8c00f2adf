/*
 * Connects an ad SDK's banner, native-express interstitial, reward-video and splash ads to the
 * AdapterAdvertBase contract under the channel code "gdt". initSdk resolves the shared app id from
 * online config. The per-format init methods pass that app id into the SDK objects they build, so
 * initSdk is expected to run first. Each format then follows a load step (reloadX, or the banner's
 * own load), a loaded flag kept in the base class, and a showX call. Two listener fields turn SDK
 * events into base-class callback calls and flip those loaded flags.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.List;

/**
 * Adapter for the "gdt" channel. It drives the com.qq.e banner, native express interstitial,
 * reward video and splash ads, and reports their events through the Drateno callbacks.
 */
public class AdvertAdaptergdt extends AdapterAdvertBase {
    private static final String TAG = "[AdvertAdaptergdt] ";
    private static final String CHANNEL_CODE = "gdt";

    /**
     * Keys looked up per ad type in the online configuration; the app id key is tried under three
     * ad types in initSdk.
     */
    private static final String KEY_Gdt_APP_ID = "ad_gdt_app_id";
    private static final String KEY_Gdt_BANNER_ID = "ad_gdt_banner_id";
    private static final String KEY_Gdt_INTERSTITIAL_ID = "ad_gdt_interstitial_id";
    private static final String KEY_Gdt_INTERSTITIAL_CLOSE = "ad_gdt_interstitial_close";
    private static final String KEY_Gdt_INTERSTITIAL_CONTROL = "ad_gdt_interstitial_control";
    private static final String KEY_Gdt_SPLASH_ID = "ad_gdt_splash_id";
    private static final String KEY_SPLASH_fetchDelay = "splashads_fetchdelay";
    private static final String KEY_Gdt_VIDEO_ID = "ad_gdt_video_id";

    /**
     * Static, so ids read by one instance are what every instance of this class passes to the SDK;
     * APP_ID is set only by initSdk and read by every format.
     */
    private static String APP_ID;
    private static String BANNER_ID;
    private static String INTERSTITIAL_ID;
    private static String SPLASH_ID;
    private static String VIDEO_ID;

    /**
     * Full-screen layer created in initInterstitialAd and added to the activity's content view;
     * interstitial views are placed in it, and it is hidden again on close.
     */
    private RelativeLayout container;
    /**
     * Chosen once at interstitial init from the orientation at that moment; every later reload and
     * show reuses it, so a rotation afterwards does not change it.
     */
    private ADSize adSize;

    /**
     * Passed unchanged to the banner layout helper in showBanner; replaced by setBannerAlign.
     */
    private int align = 34;
    private BannerView bv;
    private NativeExpressAD nativeExpressAD;
    /**
     * The single interstitial view currently held; each successful load destroys the previous one
     * before replacing it, and onDestroy releases it.
     */
    private NativeExpressADView nativeExpressADView;
    private RewardVideoAD rewardVideoAD;
    /**
     * Banner refresh interval handed to BannerView.setRefresh; overwritten from
     * Platform_AdsRefreshInterval in initBannerAd before the view is built.
     */
    private int refreshTime = 15;
    /**
     * Sent as the message when showBanner finds no loaded banner.
     */
    private String errorMsg = "";
    /**
     * Splash fetch delay in milliseconds; showSplashAdvert recomputes it from a seconds value on
     * every call.
     */
    private int fetchDelay = 3000;

    @Override
    public String getSDKVesion() {
        // The version comes from the SDK's status class rather than from a constant in this
        // adapter.
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the interstitial view is released here; the banner is released by removeBanner.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // A null callback makes the call a no-op, so nothing is initialized without someone to
        // notify.
        if (callback != null) {
            // An adapter that is already initialized reports success at once, without rereading
            // the config.
            if (this.isInitialized()) {
                callback.onInitializeSuccess(getAdvertCode());
            } else {
                // The app id is looked up under the interstitial, then video, then banner entries,
                // stopping at the first non-empty value; for example, a config with only a banner
                // app id still succeeds through the third lookup.
                APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_Gdt_APP_ID);
                if (TextUtils.isEmpty(APP_ID)) {
                    APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_Gdt_APP_ID);
                }
                if (TextUtils.isEmpty(APP_ID)) {
                    APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_Gdt_APP_ID);
                }
                if (TextUtils.isEmpty(APP_ID)) {
                    // Failure leaves the initialized flag false, so the next call retries all
                    // three lookups.
                    callback.onInitializeFailed(5, 0, "APP_ID is null", getAdvertCode());
                } else {
                    this.setInitialized(true);
                    callback.onInitializeSuccess(getAdvertCode());
                }
            }
        }
    }

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Once the banner flag is set, this method returns without calling the callback again.
        if (!isBannerInitialized()) {
            if (callback != null) {
                // The interval is read as a string with default "15" and parsed here; the parsed
                // value is applied to the banner below.
                refreshTime = Integer.valueOf(Yodo1OnlineConfig.getInstance().getConfigParam("Platform_AdsRefreshInterval", "15"));  // banner广告刷新时间间隔
                BANNER_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_Gdt_BANNER_ID);
                if (TextUtils.isEmpty(BANNER_ID)) {
                    callback.onInitializeFailed(5, 0, "BANNERL_ID is null", getAdvertCode());
                } else {
                    if (bv == null) {
                        bv = new BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER, APP_ID, BANNER_ID);
                        bv.setRefresh(refreshTime);
                        bv.setADListener(new AbstractBannerADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                YLog.d(TAG + "BannerAD onNoAD, error code:" + adError.getErrorCode() + ", error message:" + adError.getErrorMsg());
                                // Load results only move the loaded flag, which hasLoadBanner and
                                // showBanner read.
                                setBannerLoaded(false);
                            }

                            @Override
                            public void onADReceiv() {
                                YLog.d(TAG + "BannerAD onADReceiv ");
                                setBannerLoaded(true);
                            }
                        });
                        // Loading starts right away and success is reported before any ad arrives;
                        // the loaded flag is set later, by onADReceiv.
                        bv.loadAD();
                        setBannerInitialized(true);
                        // 初始化成功回调
                        callback.onInitializeSuccess(getAdvertCode());
                    }
                }
            }
        }
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (!isInterInitialized()) {
            if (callback != null) {
                INTERSTITIAL_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_Gdt_INTERSTITIAL_ID);
                if (TextUtils.isEmpty(INTERSTITIAL_ID)) {
                    callback.onInitializeFailed(5, 0, "INTERSTITIAL_ID is null", getAdvertCode());
                } else {
                    // 设置广告加载的父容器。
                    FrameLayout rootView = (FrameLayout) activity.findViewById(android.R.id.content);
                    // The container fills the content view and centers its children; it is added
                    // once here and reused by every interstitial show.
                    container = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.setLayoutParams(layoutParams);
                    rootView.addView(container);

                    // Orientation decides the express ad size: portrait uses (-1, -2), and
                    // landscape uses a fixed first value of 340 with the same second value.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        YLog.d(TAG + "initInterstitialAd 竖屏广告");
                        adSize = new ADSize(-1, -2);
                    } else {
                        YLog.d(TAG + "initInterstitialAd 横屏广告");
                        adSize = new ADSize(340, -2);
                    }
                    setInterInitialized(true);
                    callback.onInitializeSuccess(getAdvertCode());
                }
            }
        }
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (!isVideoInitialized()) {
            if (callback != null) {
                VIDEO_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_Gdt_VIDEO_ID);
                if (TextUtils.isEmpty(VIDEO_ID)) {
                    callback.onInitializeFailed(5, 0, "VIDEO_ID is null", getAdvertCode());
                } else {
                    // The reward object is created without loading; reloadVideoAdvert triggers the
                    // first load.
                    rewardVideoAD = new RewardVideoAD(activity, APP_ID,VIDEO_ID, videoListener);
                    setVideoInitialized(true);
                    callback.onInitializeSuccess(getAdvertCode());
                }
            }
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        // Only stored here; it takes effect on the next showBanner.
        this.align = align;
        YLog.d(TAG + "setBannerAlign align: " + align);
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // The callback is stored before loading so that onVideoCached or onError can reach it.
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "reloadVideoAdvert");
        // Recreates the reward object if initVideoAd did not run, using APP_ID and VIDEO_ID as
        // they stand.
        if (rewardVideoAD == null){
            rewardVideoAD = new RewardVideoAD(activity, APP_ID, VIDEO_ID, videoListener);
        }
        // The flag is cleared first, so a show during the load is refused until onVideoCached sets
        // it again.
        setVideoLoaded(false);
        rewardVideoAD.loadAD();
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // Each reload builds a fresh NativeExpressAD with the stored adSize and the shared
        // listener, so its results arrive in adInterstitialListener.
        setInterLoaded(false);
        setReloadInterCallback(reloadCallback);
        nativeExpressAD = new NativeExpressAD(activity, adSize, APP_ID, INTERSTITIAL_ID, adInterstitialListener);
        // Video inside the express ad plays muted and uses auto-play policy 0.
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0).
                setAutoPlayMuted(true).build();
        nativeExpressAD.setVideoOption(videoOption);
        // Requests one ad; onADLoaded keeps only the first element of the returned list.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback intersititalCallback) {
        YLog.d(TAG + "showIntersititalAdvert");
        setIntersititalCallback(intersititalCallback);
        // Requires both the loaded flag and a held view before the view is attached.
        if (isInterLoaded() && nativeExpressADView != null) {
            nativeExpressADView.setAdSize(adSize);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            nativeExpressADView.setLayoutParams(layoutParams);
            // The view is attached to the container and then rendered; render failure, exposure,
            // click and close come back through adInterstitialListener.
            container.addView(nativeExpressADView);

            nativeExpressADView.render();
        } else {
            if (intersititalCallback != null) {
                intersititalCallback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
            }
        }
        // The loaded flag is cleared whether or not the show went ahead, so each loaded ad is
        // shown at most once and another reload is needed.
        setInterLoaded(false);
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback videoCallback) {
        setVideoCallback(videoCallback);
        YLog.d(TAG + "showVideoAdvert");
        // Showing needs three checks to pass: the loaded flag is set, the ad has not been shown
        // yet, and it is still inside its expiry window.
        if (isVideoLoaded() && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // Example: with an expire timestamp of 60000 ms, showing is allowed only while
                // elapsedRealtime is below 59000.
                long delta = 1000; //给广告过期时间加个缓冲区，避免极端情况下的广告过期导致的无广告可曝光。
                //广告展示检查1：广告成功加载
                boolean isTimeValid = SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta);
                if (isTimeValid) { //广告展示检查2：当前广告数据还在有效期
                    rewardVideoAD.showAD();
                } else {
                    // 广告已过期，需要重新加载后再展示
                    setVideoLoaded(false);
                    // Expired and already-shown ads both clear the flag, so videoAdvertIsLoaded
                    // reports false until the next reload.
                    videoCallback.onAdError(2, "激励视频广告已过期，请再次请求广告后进行广告展示！", getAdvertCode());
                }
            } else {
                setVideoLoaded(false);
                videoCallback.onAdError(2, "此条广告已经展示过，请再次请求广告后进行广告展示！", getAdvertCode());
            }
        } else {
            // Reached when the ad is not loaded; error code 2 is used for all three refusals.
            videoCallback.onAdError(2, "成功加载广告后再进行广告展示", getAdvertCode());
        }
    }

    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback splashCallback) {
        // The splash runs only after initSdk reports success. If initSdk fails, splashCallback is
        // told through onAdError.
        this.initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeFailed(int code, int interfaceCode, String interfaceMsg, String advertCode) {
                // The init failure code and message are passed straight through to the splash
                // callback.
                splashCallback.onAdError(code, interfaceMsg, getAdvertCode());
            }

            @Override
            public void onInitializeSuccess(String advertCode) {
                // The splash id is reread on every call, so a config change applies to the next
                // splash.
                SPLASH_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_Gdt_SPLASH_ID);
                if (TextUtils.isEmpty(SPLASH_ID)) {
                    splashCallback.onAdError(5, "splash_id is null", getAdvertCode());
                } else {
                    // 拉取开屏广告展示时间
                    String fetchDelayStr = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowTime", "3"); // 解析失败时取默认值3秒
                    try {
                        // Converts seconds to milliseconds: config "5" gives 5000, while a
                        // non-number such as "x" falls back to 3000.
                        fetchDelay = Integer.valueOf(fetchDelayStr) * 1000;
                    } catch (NumberFormatException ex) {
                        fetchDelay = 3000;
                        YLog.w("gdt fetchDelay exception, default data will be used");
                    }
                    YLog.d(TAG + "showSplashAdvert");
                    // 拉起开屏广告展示
                    ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
                    // The SplashAD is not stored; it is built and fetched into the content view in
                    // one step, with fetchDelay passed as its fetch delay argument.
                    new SplashAD(activity, rootView, APP_ID, SPLASH_ID, new SplashADListener() {
                                @Override
                                public void onADDismissed() {
                                    // Dismissal, presentation and click map to event codes 0, 4
                                    // and 2 on the splash callback; tick and exposure are ignored.
                                    splashCallback.onEvent(0, getAdvertCode());
                                }

                                @Override
                                public void onNoAD(AdError adError) {
                                    YLog.d(TAG + "splashAD onNoAD, adError: " + adError.getErrorCode());
                                    // No-ad errors reach the splash callback with code 3 and the
                                    // SDK message; the SDK's error code is only logged.
                                    splashCallback.onAdError(3, adError.getErrorMsg(), getAdvertCode());
                                }

                                @Override
                                public void onADPresent() {
                                    splashCallback.onEvent(4, getAdvertCode());
                                }

                                @Override
                                public void onADClicked() {
                                    splashCallback.onEvent(2, getAdvertCode());
                                }

                                // 倒计时回调，返回广告还将被展示的剩余时间
                                @Override
                                public void onADTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onADExposure() {
                                }
                            }, fetchDelay
                    ).fetchAndShowIn(rootView);
                }
            }
        });
    }

    @Override
    public boolean hasLoadBanner() {
        return this.isBannerLoaded();
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback bannerCallback) {
        setBannerCallback(bannerCallback);
        // Showing places the existing BannerView with the stored align and reports code 4 at once;
        // no new load happens here.
        if (isBannerLoaded()) {
            YLog.d(TAG + "showBanner ");
            Yodo1BannerAlign.setYodo1BannerLayout(activity, bv, this.align);
            bannerCallback.onEvent(4, getAdvertCode());
        } else {
            bannerCallback.onAdError(0, this.errorMsg, getAdvertCode());
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "hideBanner ");
        // Hiding only detaches the view; the BannerView is kept so that showBanner can attach it
        // again.
        if (bv != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bv);
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        // Removal clears the loaded flag and destroys the view; the banner-initialized flag is not
        // reset here.
        setBannerLoaded(false);
        if (bv != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bv);
            bv.destroy();
            bv = null;
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return this.isVideoLoaded();
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return this.isInterLoaded();
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * Shared by every NativeExpressAD built in reloadInterstitialAdvert. Load results go to the
     * reload callback; render failure, exposure, click and close go to the show callback.
     */
    private NativeExpressAD.NativeExpressADListener adInterstitialListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
            YLog.d(TAG + "InterstitialAd onNoAD, " + adError.getErrorMsg());
            setInterLoaded(false);
            // The SDK error code is passed as the interface code, with 6 as the adapter code.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, adError.getErrorCode(), adError.getErrorMsg(), getAdvertCode());
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            YLog.d(TAG + "InterstitialAd onADLoaded");
            setInterLoaded(true);
            // The previously held view is destroyed before the new one replaces it. The container
            // is then made visible again, since an earlier close hides it, and emptied of old
            // views.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // Only the first ad is kept; the request in reloadInterstitialAdvert asked for a count
            // of 1.
            nativeExpressADView = adList.get(0);
            // The reload success callback runs once the flag and the new view are set.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            YLog.d(TAG + "InterstitialAd onRenderFail");
            if (getIntersititalCallback() != null) {
                // Render failure is reported only to the show callback; the loaded flag was
                // already cleared by showIntersititalAdvert.
                getIntersititalCallback().onAdError(6, "Interstitial Ad onRenderFail", getAdvertCode());
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
            // 渲染成功
            YLog.d(TAG + "InterstitialAd onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            YLog.d(TAG + "InterstitialAd onADExposure");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            YLog.d(TAG + "InterstitialAd onADClicked");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            YLog.d(TAG + "InterstitialAd onAdClose");
            // The container is emptied and hidden only when it holds views; onADLoaded makes it
            // visible again.
            if (container != null) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView view) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView view) {

        }
    };

    /**
     * Shared by every RewardVideoAD. The loaded flag is set on onVideoCached rather than onADLoad,
     * so a show waits until the video is cached.
     */
    private RewardVideoADListener videoListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
            setVideoLoaded(true);
            YLog.d(TAG + "RewardVideoAD onVideoCached");
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onADShow() {
            YLog.d(TAG + "RewardVideoAD onADShow");
            if (getVideoCallback() != null) {
                // Show, reward and click map to event codes 4, 5 and 2 on the video callback.
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onADExpose() {
            YLog.d(TAG + "RewardVideoAD onADExpose");
        }

        @Override
        public void onReward() {
            YLog.d(TAG + "RewardVideoAD onReward");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onADClick() {
            YLog.d(TAG + "RewardVideoAD onADClick");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete() {
            YLog.d(TAG + "RewardVideoAD onVideoComplete");
        }

        @Override
        public void onADClose() {
            // Closing clears the flag, so the next show needs a reload first.
            setVideoLoaded(false);
            YLog.d(TAG + "RewardVideoAD onADClose");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onError(AdError adError) {
            // Errors clear the flag and are sent to the reload callback, whether they happen
            // during a load or during a show.
            setVideoLoaded(false);
            YLog.d(TAG + "RewardVideoAD onError, " + adError.getErrorMsg());
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, adError.getErrorCode(), adError.getErrorMsg(), getAdvertCode());
            }
        }
    };

}
