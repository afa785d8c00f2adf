/*
 * Drives the SDK's login screen under Robolectric against the per-test server from SdkTestBase. It
 * checks what the Heard listener in LoginManager.callback hears, whether the screen finishes, and
 * what lands in the saved-account store. When a test needs an existing account, it registers and
 * logs in through loginAs, then resets the session so the screen starts logged out. The static
 * helpers open and text are shared with the other test classes through static import.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.net.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends SdkTestBase {

	@Test
	public void nameAndPasswordLogIn() throws Exception {
		loginAs("player1", "secret123");
		// loginAs leaves a live session. Resetting it here means the click below has to log in on
		// its own, while the account stays registered on the server.
		AccountUtils.setSession(null, null);
		Heard game = new Heard();
		LoginManager.callback = game;
		BaseLoginActivity login = Robolectric.buildActivity(BaseLoginActivity.class).setup().get();
		((EditText) login.findViewById(SdkUtils.getId(login, "login_name"))).setText("player1");
		((EditText) login.findViewById(SdkUtils.getId(login, "login_password"))).setText("secret123");
		login.findViewById(SdkUtils.getId(login, "login")).performClick();
		// The login reply arrives on the main looper, so the test idles it until the listener
		// holds a user, for about 10 s at most.
		idleUntil(() -> game.user != null);
		assertEquals("player1", game.user.getUserName());
		// The account was registered with only a name and password, and its nickname comes back
		// equal to the user name.
		assertEquals("player1", game.user.getNickname());
		assertTrue(login.isFinishing());
		// A successful login also saves the account. It becomes the first entry, because saved
		// accounts are listed newest first.
		assertEquals("player1", AccountUtils.getSavedAccounts().get(0).getUserName());
	}

	/**
	 * Current text of the EditText with resource id name n. The cast fails if that view is not an
	 * EditText.
	 */
	static String text(Activity a, String n) {
		return ((EditText) v(a, n)).getText().toString();
	}

	/**
	 * Sets the listener before building and starting a fresh login screen, so callbacks from that
	 * screen reach g.
	 */
	static BaseLoginActivity open(Heard g) {
		LoginManager.callback = g;
		return Robolectric.buildActivity(BaseLoginActivity.class).setup().get();
	}

	@Test
	public void loginRules() throws Exception {
		loginAs("p1", "secret12");
		Heard g = new Heard();
		BaseLoginActivity a = open(g);
		put(a, "login_name", "p1");
		// A name with an empty password is refused locally. The toast is there at once, with no
		// idling or server round trip.
		click(a, "login");
		assertEquals(s("bradaria_null_name_password"), toast());
		put(a, "login_password", "wrong12");
		click(a, "login");
		// A wrong password does reach the server. Its error number comes back through failed, its
		// message as a toast, and the screen stays open for another try.
		idleUntil(() -> g.failed != null);
		assertEquals("1001", g.failed);
		assertEquals("用户名或密码错误", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void touristLogin() throws Exception {
		Heard g = new Heard();
		// The tourist button needs no registered account. The resulting user's nickname is the
		// app's tourist-login string resource.
		click(open(g), "tourist_login");
		idleUntil(() -> g.user != null);
		assertEquals(s("bradaria_text_tourist_login"), g.user.getNickname());
	}

	@Test
	public void savedAccounts() throws Exception {
		BaseLoginActivity a = open(new Heard());
		// With nothing saved, the account picker button shows no dialog at all.
		click(a, "iv_account_checkout");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AccountUtils.saveAccount("old", "pw1");
		AccountUtils.saveAccount("new", "pw2");
		click(a, "iv_account_checkout");
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The most recently saved account comes first, so item 1 is old, and picking it fills both
		// the name and password fields.
		assertArrayEquals(new String[] {"new", "old"}, d.getItems());
		d.clickOnItem(1);
		assertEquals("old", text(a, "login_name"));
		assertEquals("pw1", text(a, "login_password"));
		SharedPreferences prefs = a.getSharedPreferences("bradaria_sdk", 0);
		// Clearing the bradaria_sdk preferences empties the list. Without storage permission,
		// getSavedAccounts then returns null, not an empty list.
		prefs.edit().clear().commit();
		assertNull(AccountUtils.getSavedAccounts());
		// After storage permission is granted and a login screen is opened again, a saved account
		// is still found once the preferences are cleared, so it is kept outside them as well.
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		open(new Heard());
		AccountUtils.saveAccount("shared", "pw3");
		prefs.edit().clear().commit();
		assertEquals("shared", AccountUtils.getSavedAccounts().get(0).getUserName());
	}

	@Test
	public void closeAndBackCancel() {
		Heard g = new Heard();
		BaseLoginActivity a = open(g);
		// The same listener is reused: the close button reports canceled and the back key reports
		// back, and both finish the screen.
		click(a, "close");
		assertEquals("canceled", g.canceled);
		assertTrue(a.isFinishing());
		a = open(g);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("back", g.canceled);
		assertTrue(a.isFinishing());
	}
}
