/*
 * Drives the account screens under Robolectric against the test server: the account menu, email
 * and phone binding, password and nickname changes, and the server time. Each test logs in through
 * loginAs and acts on views by resource name. It then checks toasts, started activities, finishing
 * and what a later login returns, using idleUntil to wait for replies.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.c.EmailBindFragment;
import com.bradaria.sdkplay.c.PhoneBindFragment;
import com.bradaria.sdkplay.callback.IIceModifyNickname;
import com.bradaria.sdkplay.callback.IIceServerTime;
import com.bradaria.sdkplay.data.ThirdPart;
import com.bradaria.sdkplay.iceinterface.IIceLogin;
import com.bradaria.sdkplay.iceinterface.IIceSdk;
import com.bradaria.sdkplay.net.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountMenuTest extends SdkTestBase {

	/**
	 * One object serves both IIceModifyNickname and IIceServerTime; time stays 0 until a server
	 * time arrives.
	 */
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

	@Test
	public void accountMenu() throws Exception {
		// The gates are checked in order: before init only sdkNotInit is toasted, and before login
		// userNotLogin, with no activity started.
		Activity g = game();
		Heard h = new Heard();
		IIceSdk.accountMenu(g, h);
		assertEquals(Messages.sdkNotInit, toast());
		IIceSdk.init("1001", null);
		IIceSdk.accountMenu(g, h);
		assertEquals(Messages.userNotLogin, toast());
		assertNull(shadowOf(g).getNextStartedActivity());
		loginAs("p1", "secret123");
		IIceSdk.accountMenu(g, h);
		SwitchAccountActivity m = next(g, SwitchAccountActivity.class);
		// A name-and-password login shows the password row; once the third-party flag is set the
		// menu hides it.
		assertEquals(View.VISIBLE, v(m, "rl_switch_modify").getVisibility());
		click(m, "rl_switch_bind");
		next(m, BindActivity.class);
		click(m, "rl_switch_modify");
		next(m, ModifyPasswordActivity.class);
		// Close and Back both finish the menu and report "closed" to the callback given to
		// accountMenu.
		click(m, "close");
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
		click(m, "rl_switch_checkout");
		next(m, BaseLoginActivity.class);
		assertTrue(m.isFinishing());
	}

	@Test
	public void bind() throws Exception {
		loginAs("p1", "secret123");
		Heard h = new Heard();
		LoginManager.accountCallback = h;
		BindActivity b = Robolectric.buildActivity(BindActivity.class).setup().get();
		b.getSupportFragmentManager().executePendingTransactions();
		assertTrue(b.getCurrentFrag() instanceof EmailBindFragment);
		// "bad" is refused locally with the email prompt; a valid address binds and the bind
		// callback gets the updated user.
		put(b, "uet_email", "bad");
		click(b, "btn_email_submit");
		assertEquals(s("bradaria_prompt_email_null"), toast());
		put(b, "uet_email", "p1@x.cn");
		click(b, "btn_email_submit");
		idleUntil(() -> h.user != null);
		assertEquals("p1", h.user.getUserName());
		assertTrue(b.isFinishing());
		h.user = null;
		b = Robolectric.buildActivity(BindActivity.class).setup().get();
		TextView sw = (TextView) v(b, "tv_binding_switch");
		// Starting on email, clicks with i = 0 and 2 show the phone form and i = 1 the email form
		// again, and the switch text follows.
		for (int i = 0; i < 3; i++) {
			sw.performClick();
			b.getSupportFragmentManager().executePendingTransactions();
			boolean ph = i % 2 == 0;
			assertEquals(s(ph ? "bradaria_text_phone_bind" : "bradaria_text_email_bind"), sw.getText());
			assertEquals(ph ? PhoneBindFragment.class : EmailBindFragment.class,
					b.getCurrentFrag().getClass());
		}
		put(b, "uet_phone", "13800000000");
		click(b, "tv_get_captcha");
		// The test server exposes the captcha it sent, so the test types it back.
		idleUntil(() -> server.captchaOf("13800000000") != null);
		put(b, "uet_captcha", server.captchaOf("13800000000"));
		click(b, "btn_phone_submit");
		idleUntil(() -> h.user != null);
		assertEquals("13800000000", h.user.getPhone());
		assertTrue(b.isFinishing());
		b = Robolectric.buildActivity(BindActivity.class).setup().get();
		// Closing the bind screen reports "canceled", not the menu's "closed".
		click(b, "close");
		assertEquals("canceled", h.canceled);
		assertTrue(b.isFinishing());
	}

	@Test
	public void changePassword() throws Exception {
		loginAs("p1", "secret123");
		ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		// Rows are old, new, repeat and the prompt suffix: an empty old password, new ones of 6
		// and of 20 characters, and a mismatched repeat each get their own toast.
		String[][] bad = {{"", "abcdefg", "abcdefg", "null"}, {"secret123", "abcdef", "abcdef", "error"},
				{"secret123", "abcdefghij0123456789", "abcdefghij0123456789", "error"},
				{"secret123", "abcdefg", "abcdefh", "different"}};
		for (String[] s : bad) {
			put(a, "uet_password_old", s[0]);
			put(a, "uet_password_new", s[1]);
			put(a, "uet_password_new_ensure", s[2]);
			click(a, "btn_modify_password");
			assertEquals(s("bradaria_prompt_password_" + s[3]), toast());
		}
		// The repeat field still holds "abcdefh" from the last row, so matching the new field to
		// it makes a valid 7-character change from secret123.
		put(a, "uet_password_new", "abcdefh");
		click(a, "btn_modify_password");
		awaitToast(s("bradaria_prompt_succeed"));
		Heard h = new Heard();
		LoginManager.callback = h;
		LoginManager.login("p1", "secret123");
		// The old password now fails with errno 1001 while the new one logs in.
		idleUntil(() -> h.failed != null);
		assertEquals("1001", h.failed);
		LoginManager.login("p1", "abcdefh");
		idleUntil(() -> h.user != null);
		assertNotNull(h.user);
	}

	@Test
	public void nickname() throws Exception {
		Activity g = game();
		Cb cb = new Cb();
		IIceLogin.modifyNickname(g, cb);
		assertEquals(Messages.sdkNotInit, toast());
		IIceSdk.init("1001", null);
		IIceLogin.modifyNickname(g, cb);
		assertEquals(Messages.userNotLogin, toast());
		assertNull(shadowOf(g).getNextStartedActivity());
		loginAs("p1", "secret123");
		IIceLogin.modifyNickname(g, cb);
		ModifyNicknameActivity a = next(g, ModifyNicknameActivity.class);
		click(a, "btn_modify_nickname");
		assertEquals(s("bradaria_prompt_nickname_null"), toast());
		put(a, "uet_user_nickname", "Hero");
		click(a, "btn_modify_nickname");
		idleUntil(() -> cb.ok);
		assertTrue(cb.ok);
		click(a, "close");
		assertTrue(cb.closed && a.isFinishing());
		Heard h = new Heard();
		LoginManager.callback = h;
		LoginManager.login("p1", "secret123");
		idleUntil(() -> h.user != null);
		assertEquals("Hero", h.user.getNickname());
		Cb u = new Cb();
		IIceLogin.modifyUserInfo("Neo", "1", "2000-01-01", "a.png", u);
		idleUntil(() -> u.ok);
		// A sex of "x" is refused with 1000, and the next login still shows "Neo" from the change
		// before.
		IIceLogin.modifyUserInfo(null, "x", null, null, u);
		idleUntil(() -> u.failed != null);
		assertEquals("1000", u.failed);
		h.user = null;
		LoginManager.login("p1", "secret123");
		idleUntil(() -> h.user != null);
		assertEquals("Neo", h.user.getNickname());
	}

	@Test
	public void serverTime() throws Exception {
		Cb cb = new Cb();
		IIceLogin.getServerTime(cb);
		idleUntil(() -> cb.time != 0);
		// The server time must be within a minute (60000 ms) of the local clock.
		assertEquals(System.currentTimeMillis(), cb.time, 60000);
		shadowOf((ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Without a network the -1001 failure is expected at once, with no wait.
		IIceLogin.getServerTime(cb);
		assertEquals("-1001", cb.failed);
	}
}
