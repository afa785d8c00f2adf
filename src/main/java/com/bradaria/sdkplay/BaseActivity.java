/*
 * Common base for the SDK screens. It registers each created screen with ActivityManager and
 * swallows any touch event that has more than one pointer. On every resume it applies SdkConfig's
 * forced orientation before the platform's own resume work runs. Subclasses override clickHandler
 * and begin with the same SdkUtils.isFastClick() guard that the base version has.
 */
package com.bradaria.sdkplay;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.net.ScreenOrientationType;
import com.bradaria.sdkplay.payment.SdkConfig;

/**
 * 界面基类
 */
public class BaseActivity extends FragmentActivity{

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int count = ev.getPointerCount();
        // An event with two or more pointers returns true as if handled and never reaches the
        // views, so multi-touch gestures are dropped on every SDK screen.
        if(count > 1)
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is registered only after super.onCreate has run. onDestroy does not
        // unregister it here.
        com.bradaria.sdkplay.ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The base handler only applies the fast-click guard. Subclasses put their button dispatch
     * after the same check.
     */
    public void clickHandler(View view) {

        if (SdkUtils.isFastClick()) return;
    }

    @Override
    protected void onResume() {
        // Orientation is forced only while SdkConfig.forceOrientation is set; any other value of
        // SdkConfig.orientation leaves the current request as it is.
        if (SdkConfig.forceOrientation) {
            if (SdkConfig.orientation == ScreenOrientationType.PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (SdkConfig.orientation == ScreenOrientationType.LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // The requested orientation is set before super.onResume, so the screen resumes already in
        // the forced orientation.
        super.onResume();
    }
}
