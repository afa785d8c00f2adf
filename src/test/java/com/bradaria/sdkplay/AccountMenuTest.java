package com.bradaria.sdkplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.b.a_2;
import com.bradaria.sdkplay.callback.IIceModifyNickname;
import com.bradaria.sdkplay.callback.IIceServerTime;
import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.iceinterface.IIceLogin;
import com.bradaria.sdkplay.iceinterface.IIceSdk;
import com.bradaria.sdkplay.net.l;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class AccountMenuTest extends SdkTestBase {

	static class Cb implements IIceModifyNickname, IIceServerTime {
		String failed;
		boolean ok, closed;
		long time;

		public void failed(String c, String m) {
			failed = c;
		}

		public void succeed() {
			ok = true;
		}

		public void succeed(long t) {
			time = t;
		}

		public void closed() {
			closed = true;
		}
	}

	static View v(Activity a, String id) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		return a.findViewById(c.a(a, id));
	}

	static void type(Activity a, String id, String s) {
		((EditText) v(a, id)).setText(s);
	}

	static String str(String name) {
		Context x = App.getAppContext();
		return x.getString(c.b(x, name));
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		android.content.Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static Activity game() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void accountMenu() throws Exception {
		Activity g = game();
		LoginTest.Heard h = new LoginTest.Heard();
		IIceSdk.accountMenu(g, h);
		assertEquals(a_2.c_3, toast());
		IIceSdk.init("1001", null);
		IIceSdk.accountMenu(g, h);
		assertEquals(a_2.userNotLogin, toast());
		assertNull(shadowOf(g).getNextStartedActivity());
		loginAs("p1", "secret123");
		IIceSdk.accountMenu(g, h);
		SwitchAccountActivity m = open(g, SwitchAccountActivity.class);
		assertEquals(View.VISIBLE, v(m, "rl_switch_modify").getVisibility());
		v(m, "rl_switch_bind").performClick();
		open(m, BindActivity.class);
		v(m, "rl_switch_modify").performClick();
		open(m, ModifyPasswordActivity.class);
		v(m, "close").performClick();
		assertTrue(m.isFinishing());
		assertEquals("closed", h.canceled);
		h.canceled = null;
		m = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
		back(m);
		assertTrue(m.isFinishing());
		assertEquals("closed", h.canceled);
		ThirdPart.setThirdPartLogin(true);
		m = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
		assertEquals(View.GONE, v(m, "rl_switch_modify").getVisibility());
		v(m, "rl_switch_checkout").performClick();
		open(m, BaseLoginActivity.class);
		assertTrue(m.isFinishing());
	}

	@Test
	public void bind() throws Exception {
		loginAs("p1", "secret123");
		LoginTest.Heard h = new LoginTest.Heard();
		l.c_3 = h;
		BindActivity b = Robolectric.buildActivity(BindActivity.class).setup().get();
		b.getSupportFragmentManager().executePendingTransactions();
		assertTrue(b.getCurrentFrag() instanceof com.bradaria.sdkplay.c.f);
		type(b, "uet_email", "bad");
		v(b, "btn_email_submit").performClick();
		assertEquals(str("bradaria_prompt_email_null"), toast());
		type(b, "uet_email", "p1@x.cn");
		v(b, "btn_email_submit").performClick();
		idleUntil(() -> h.user != null);
		assertEquals("p1", h.user.getUserName());
		assertTrue(b.isFinishing());
		h.user = null;
		b = Robolectric.buildActivity(BindActivity.class).setup().get();
		TextView sw = (TextView) v(b, "tv_binding_switch");
		for (int i = 0; i < 3; i++) {
			sw.performClick();
			b.getSupportFragmentManager().executePendingTransactions();
			boolean ph = i % 2 == 0;
			assertEquals(str(ph ? "bradaria_text_phone_bind" : "bradaria_text_email_bind"), sw.getText());
			assertEquals(ph ? com.bradaria.sdkplay.c.b.class : com.bradaria.sdkplay.c.f.class,
					b.getCurrentFrag().getClass());
		}
		type(b, "uet_phone", "13800000000");
		v(b, "tv_get_captcha").performClick();
		idleUntil(() -> server.captchaOf("13800000000") != null);
		type(b, "uet_captcha", server.captchaOf("13800000000"));
		v(b, "btn_phone_submit").performClick();
		idleUntil(() -> h.user != null);
		assertEquals("13800000000", h.user.getPhone());
		assertTrue(b.isFinishing());
		b = Robolectric.buildActivity(BindActivity.class).setup().get();
		v(b, "close").performClick();
		assertEquals("canceled", h.canceled);
		assertTrue(b.isFinishing());
	}

	@Test
	public void changePassword() throws Exception {
		loginAs("p1", "secret123");
		ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		String[][] bad = {{"", "abcdefg", "abcdefg", "null"}, {"secret123", "abcdef", "abcdef", "error"},
				{"secret123", "abcdefghij0123456789", "abcdefghij0123456789", "error"},
				{"secret123", "abcdefg", "abcdefh", "different"}};
		for (String[] s : bad) {
			type(a, "uet_password_old", s[0]);
			type(a, "uet_password_new", s[1]);
			type(a, "uet_password_new_ensure", s[2]);
			v(a, "btn_modify_password").performClick();
			assertEquals(str("bradaria_prompt_password_" + s[3]), toast());
		}
		type(a, "uet_password_new", "abcdefh");
		v(a, "btn_modify_password").performClick();
		awaitToast(str("bradaria_prompt_succeed"));
		LoginTest.Heard h = new LoginTest.Heard();
		l.a = h;
		l.a("p1", "secret123");
		idleUntil(() -> h.failed != null);
		assertEquals("1001", h.failed);
		l.a("p1", "abcdefh");
		idleUntil(() -> h.user != null);
		assertNotNull(h.user);
	}

	@Test
	public void nickname() throws Exception {
		Activity g = game();
		Cb cb = new Cb();
		IIceLogin.modifyNickname(g, cb);
		assertEquals(a_2.c_3, toast());
		IIceSdk.init("1001", null);
		IIceLogin.modifyNickname(g, cb);
		assertEquals(a_2.userNotLogin, toast());
		assertNull(shadowOf(g).getNextStartedActivity());
		loginAs("p1", "secret123");
		IIceLogin.modifyNickname(g, cb);
		ModifyNicknameActivity a = open(g, ModifyNicknameActivity.class);
		v(a, "btn_modify_nickname").performClick();
		assertEquals(str("bradaria_prompt_nickname_null"), toast());
		type(a, "uet_user_nickname", "Hero");
		v(a, "btn_modify_nickname").performClick();
		idleUntil(() -> cb.ok);
		assertTrue(cb.ok);
		v(a, "close").performClick();
		assertTrue(cb.closed && a.isFinishing());
		LoginTest.Heard h = new LoginTest.Heard();
		l.a = h;
		l.a("p1", "secret123");
		idleUntil(() -> h.user != null);
		assertEquals("Hero", h.user.getNickname());
		Cb u = new Cb();
		IIceLogin.modifyUserInfo("Neo", "1", "2000-01-01", "a.png", u);
		idleUntil(() -> u.ok);
		IIceLogin.modifyUserInfo(null, "x", null, null, u);
		idleUntil(() -> u.failed != null);
		assertEquals("1000", u.failed);
		h.user = null;
		l.a("p1", "secret123");
		idleUntil(() -> h.user != null);
		assertEquals("Neo", h.user.getNickname());
	}

	@Test
	public void serverTime() throws Exception {
		Cb cb = new Cb();
		IIceLogin.getServerTime(cb);
		idleUntil(() -> cb.time != 0);
		assertEquals(System.currentTimeMillis(), cb.time, 60000);
		shadowOf((ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		IIceLogin.getServerTime(cb);
		assertEquals("-1001", cb.failed);
	}
}
