/*
 * Places a WeChat pay entry screen for this package as a plain subclass of BaseWXPayEntryActivity,
 * adding no behavior.
 */
package com.AlroZa.BuilderDuet.wxapi;

import com.bradaria.sdkplay.wxapi.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {


}
