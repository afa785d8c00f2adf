/*
 * Places a WeChat entry screen for this package as a plain subclass of BaseWXEntryActivity, adding
 * no behavior.
 */
package com.AlroZa.BuilderDuet.wxapi;

import com.bradaria.sdkplay.wxapi.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {


}
