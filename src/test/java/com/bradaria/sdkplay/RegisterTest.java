/*
 * Covers the two sign-up screens and password reset. Each is reached from a login screen built by
 * LoginTest.open, so their results reach the same Heard listener. Input is first refused locally
 * with string-resource toasts, then accepted and checked by the server, whose replies are awaited
 * by idling the main looper. Verification codes are read from the server with captchaOf. Setup
 * requests the screens don't make themselves, such as asking for a code, registering a phone
 * account or binding an email, are posted straight to the server with post.
 */
package com.bradaria.sdkplay;

import static com.bradaria.sdkplay.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.net.ApiUrls;
import com.bradaria.sdkplay.net.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class RegisterTest extends SdkTestBase {

	@Test
	public void fastRegister() throws Exception {
		Heard g = new Heard();
		BaseLoginActivity a = open(g);
		// The fast-register button starts FastRegisterActivity. next checks the started intent and
		// builds that screen from it.
		click(a, "fast_register");
		FastRegisterActivity f = next(a, FastRegisterActivity.class);
		put(f, "uet_register_account", "neo");
		// The five-letter password is refused with the password-error toast before any request
		// goes out, while the eight-character secret12 is sent.
		put(f, "uet_register_password", "short");
		click(f, "btn_fast_register");
		assertEquals(s("bradaria_prompt_password_error"), toast());
		put(f, "uet_register_password", "secret12");
		click(f, "btn_fast_register");
		// Registering also logs the new account in: the login listener receives the user, and the
		// register screen finishes.
		idleUntil(() -> g.user != null);
		assertEquals("neo", g.user.getUserName());
		assertTrue(f.isFinishing());
		// A second screen built without an intent still talks to the server. Registering neo again
		// brings the server's message back as a toast.
		f = Robolectric.buildActivity(FastRegisterActivity.class).setup().get();
		put(f, "uet_register_account", "neo");
		put(f, "uet_register_password", "other123");
		click(f, "btn_fast_register");
		awaitToast("用户名已被注册");
		assertEquals("用户名已被注册", toast());
	}

	@Test
	public void phoneRegister() throws Exception {
		Heard g = new Heard();
		BaseLoginActivity a = open(g);
		click(a, "phone_register");
		PhoneRegisterActivity p = next(a, PhoneRegisterActivity.class);
		TextView t = (TextView) v(p, "tv_verification_code_timer");
		// 23800000000 is refused locally as a bad phone number. 13800000000 is accepted, and a
		// code is requested for it.
		put(p, "uet_phone_account", "23800000000");
		t.performClick();
		assertEquals(s("bradaria_prompt_phone_error"), toast());
		String ph = "13800000000";
		put(p, "uet_phone_account", ph);
		t.performClick();
		// The countdown starts only after the server answers, hence idling until the label reads
		// 60. Each second of looper time lowers it by one, and after 61 seconds in all the label
		// is back to the get-code text.
		idleUntil(() -> "60".equals(t.getText().toString()));
		assertEquals("60", t.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59", t.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(s("bradaria_text_verify_code"), t.getText().toString());

		View cb = v(p, "agreement_checkbox"), btn = v(p, "btn_phone_register");
		// The first click makes the register button unclickable and the second restores it, so the
		// agreement box starts ticked.
		cb.performClick();
		assertFalse(btn.isClickable());
		cb.performClick();
		assertTrue(btn.isClickable());

		// The checks fire in this order. Password field 000 with an empty confirm field gives
		// password-null, a five-letter confirm gives password-error, and secret12 gives
		// verifycode-error. So uet_phone_password is checked as the code and
		// uet_phone_password_ensure as the password.
		put(p, "uet_phone_password", "000");
		btn.performClick();
		assertEquals(s("bradaria_prompt_password_null"), toast());
		put(p, "uet_phone_password_ensure", "short");
		btn.performClick();
		assertEquals(s("bradaria_prompt_password_error"), toast());
		put(p, "uet_phone_password_ensure", "secret12");
		btn.performClick();
		assertEquals(s("bradaria_prompt_verifycode_error"), toast());

		// The agreement link opens AgreementActivity, and its close button finishes that screen.
		v(p, "agreement").performClick();
		AgreementActivity ag = next(p, AgreementActivity.class);
		click(ag, "close");
		assertTrue(ag.isFinishing());

		// captchaOf returns the code the server issued for this number on the earlier timer click.
		// With it, registration succeeds and the phone number becomes the user name.
		put(p, "uet_phone_password", server.captchaOf(ph));
		btn.performClick();
		idleUntil(() -> g.user != null);
		assertEquals(ph, g.user.getUserName());

		// Closing a fresh phone screen reports canceled to the login listener and finishes the
		// screen.
		p = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		click(p, "close");
		assertEquals("canceled", g.canceled);
		assertTrue(p.isFinishing());

		// The code's reply comes after the screen is gone: no timer starts.
		ActivityController<PhoneRegisterActivity> pc = Robolectric.buildActivity(PhoneRegisterActivity.class).setup();
		TextView late = (TextView) v(pc.get(), "tv_verification_code_timer");
		put(pc.get(), "uet_phone_account", "13700000000");
		late.performClick();
		// The screen is paused, stopped and destroyed before the looper is idled, so the reply is
		// handled after destruction. The label still becomes 60, but two more seconds leave it at
		// 60, so no ticks were scheduled.
		pc.pause().stop().destroy();
		idleUntil(() -> "60".equals(late.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("60", late.getText().toString());
	}

	@Test
	public void resetPassword() throws Exception {
		Heard g = new Heard();
		BaseLoginActivity a = open(g);
		click(a, "forgetPassword");
		ResetPasswordActivity r = next(a, ResetPasswordActivity.class);
		// The reset screen opens on the email form. Each switch click swaps the fragment, and
		// executePendingTransactions applies the swap at once. Odd clicks show the phone form and
		// even clicks the email form, with the switch label set to the text for the form shown.
		TextView sw = (TextView) v(r, "tv_reset_switch");
		assertNotNull(v(r, "uet_email"));
		for (int i = 1; i <= 3; i++) {
			sw.performClick();
			r.getSupportFragmentManager().executePendingTransactions();
			boolean phone = i % 2 == 1;
			assertEquals(phone, v(r, "uet_phone") != null);
			assertEquals(phone, v(r, "uet_email") == null);
			assertEquals(s(phone ? "bradaria_text_phone_reset" : "bradaria_text_email_reset"), sw.getText());
		}

		String ph = "13900000000";
		// Asks for a code for this number, then registers it with password oldpass1 using that
		// code. The second post depends on the code the first made the server issue.
		post(ApiUrls.captchaUrl(), "phone", ph);
		post(ApiUrls.getBaseUrl(), "phone", ph, "password", "oldpass1", "captcha", server.captchaOf(ph));
		put(r, "uet_phone", ph);
		// The captcha-sent toast comes only after the server replies, so it is awaited before the
		// code is typed.
		v(r, "tv_get_captcha").performClick();
		awaitToast(s("bradaria_prompt_captcha_sent"));
		put(r, "uet_captcha", server.captchaOf(ph));
		put(r, "uet_new_password", "newpass1");
		v(r, "btn_phone_submit").performClick();
		// A successful reset toasts succeed and finishes the screen. Logging in afterwards with
		// newpass1 shows the server stored the new password.
		idleUntil(r::isFinishing);
		assertEquals(s("bradaria_prompt_succeed"), toast());
		LoginManager.login(ph, "newpass1");
		idleUntil(() -> g.user != null);
		assertEquals(ph, g.user.getUserName());

		r = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		put(r, "uet_email", "no@x.cn");
		v(r, "btn_email_submit").performClick();
		awaitToast("账号不存在");
		assertEquals("账号不存在", toast());
		post(ApiUrls.bindEmailUrl(), "access_token", AccountUtils.getAccessToken(), "email", "me@x.cn");
		put(r, "uet_email", "me@x.cn");
		v(r, "btn_email_submit").performClick();
		idleUntil(r::isFinishing);
		assertEquals(s("bradaria_prompt_succeed"), toast());

		r = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		// Both back and close finish the screen, and close also reports canceled to the listener.
		click(r, "back");
		assertTrue(r.isFinishing());
		r = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		click(r, "close");
		assertEquals("canceled", g.canceled);
		assertTrue(r.isFinishing());
	}
}
