/*
 * Tests the WeChat and QQ sign-in paths of the login screen. WeChat is faked through the App.api
 * proxy from installWeChat. QQ is faked by registering an activity for Tencent.ACTION_LOGIN and
 * handing its result back to the login screen by hand. For WeChat, the server login is driven
 * directly with ThirdPart.saveThirdPartInfo and LoginManager.thirdPartLogin. The user names come
 * back prefixed by platform, as weixin_w1 and qq_q1 show.
 */
package com.bradaria.sdkplay;

import static com.bradaria.sdkplay.LoginTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.AlroZa.BuilderDuet.wxapi.WXEntryActivity;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.net.LoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ThirdPartyLoginTest extends SdkTestBase {

	@Test
	public void weChatLogin() throws Exception {
		Heard g = new Heard();
		BaseLoginActivity a = open(g);
		click(a, "btn_wechat_login");
		assertEquals(s("bradaria_prompt_no_wechat_app"), toast());
		// Once App.api reports WeChat installed, the click sends a SendAuth request with the
		// snsapi_userinfo scope.
		List<BaseReq> sent = installWeChat();
		click(a, "btn_wechat_login");
		assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
		// Stores open id w1, then logs in with nickname Wei. The server user comes back as
		// weixin_w1 with that nickname.
		ThirdPart.saveThirdPartInfo(ThirdPart.Type.WECHAT, "w1", true);
		LoginManager.thirdPartLogin(ThirdPart.Type.WECHAT, "Wei", "", 1);
		idleUntil(() -> g.user != null);
		assertEquals("Wei", g.user.getNickname());
		assertEquals("weixin_w1", g.user.getUserName());

		WXEntryActivity w = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// With no network, a reply carrying a code toasts networkError. A user-cancel errCode
		// toasts loginCanceled even though the network is still off.
		shadowOf((ConnectivityManager) w.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SendAuth.Resp r = new SendAuth.Resp();
		r.code = "c1";
		w.onResp(r);
		assertEquals(Messages.networkError, toast());
		r.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
		w.onResp(r);
		assertEquals(Messages.loginCanceled, toast());
	}

	@Test
	public void qqLogin() throws Exception {
		Heard g = new Heard();
		click(open(g), "btn_qq_login");
		// With no QQ app id the button only toasts prompt_app_not_allow. Once App.QQ_AppId is set
		// but no activity answers the QQ login intent, it toasts loginFailed.
		assertEquals(s("prompt_app_not_allow"), toast());
		App.QQ_AppId = "1101";
		BaseLoginActivity a = open(g);
		click(a, "btn_qq_login");
		assertEquals(Messages.loginFailed, toast());
		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new ActivityInfo();
		qq.activityInfo.packageName = "qq";
		qq.activityInfo.name = "qq.Login";
		// The ResolveInfo makes the QQ login intent resolvable, so the click starts it for a
		// result, which the test returns itself.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Tencent.ACTION_LOGIN), qq);
		click(a, "btn_qq_login");
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		// A canceled result toasts loginCanceled. The OK result carries openid, token, a
		// 7200-second expiry and profile fields, and signs in as qq_q1 with nickname Qi.
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		assertEquals(Messages.loginCanceled, toast());
		click(a, "btn_qq_login");
		i = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("openid", "q1")
				.putExtra("access_token", "t").putExtra("expires_in", "7200").putExtra("nickname", "Qi")
				.putExtra("gender", "女").putExtra("figureurl_qq_2", "http://q/a.png"));
		idleUntil(() -> g.user != null);
		assertEquals("Qi", g.user.getNickname());
		assertEquals("qq_q1", g.user.getUserName());
	}
}
