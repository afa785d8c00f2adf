package com.bradaria.sdkplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bradaria.sdkplay.d.c;
import com.bradaria.sdkplay.d.m;
import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.net.LoginCallback;
import com.bradaria.sdkplay.net.l;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends SdkTestBase {

	/** What the game's LoginCallback heard. */
	static class Heard implements LoginCallback {
		User user;
		String failed, canceled;

		public void succeed(User u) {
			user = u;
		}

		public void failed(String errno, String errmsg) {
			failed = errno;
		}

		public void canceled(String errno, String errmsg) {
			canceled = errno;
		}
	}

	@Test
	public void nameAndPasswordLogIn() throws Exception {
		loginAs("player1", "secret123");
		m.setSession(null, null);
		Heard game = new Heard();
		l.a = game;
		BaseLoginActivity login = Robolectric.buildActivity(BaseLoginActivity.class).setup().get();
		((EditText) login.findViewById(c.a(login, "login_name"))).setText("player1");
		((EditText) login.findViewById(c.a(login, "login_password"))).setText("secret123");
		login.findViewById(c.a(login, "login")).performClick();
		idleUntil(() -> game.user != null);
		assertEquals("player1", game.user.getUserName());
		assertEquals("player1", game.user.getNickname());
		assertTrue(login.isFinishing());
		assertEquals("player1", m.d().get(0).getUserName());
	}
}
