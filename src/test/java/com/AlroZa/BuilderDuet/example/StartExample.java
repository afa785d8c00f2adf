/*
 * Checks that a game's onCreate leads to the login screen: building GameActivity must start
 * BaseLoginActivity, which is then built from that intent so the landscape choice from init
 * applies. The visible text views are printed with their resource names, and the run needs
 * login_name among them.
 */
package com.AlroZa.BuilderDuet.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.BaseLoginActivity;
import com.bradaria.sdkplay.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: a game opens the SDK through init and login; prints what the login screen shows.
 */
public class StartExample extends SdkTestBase {

	@Test
	public void gameOpensTheLoginScreen() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// getNextStartedActivity takes the intent off Robolectric's queue, so it can be read only
		// once.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(BaseLoginActivity.class.getName(), next.getComponent().getClassName());

		BaseLoginActivity login = Robolectric.buildActivity(BaseLoginActivity.class, next).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());
		StringBuilder screen = new StringBuilder("Login screen (" + login.getTitle() + ", landscape), against "
				+ server.getUrl() + ":\n");
		print(login.getWindow().getDecorView(), login, screen);
		System.out.print(screen);
		assertTrue(screen.toString().contains("login_name"));
	}

	/**
	 * Depth-first walk: a hidden view stops its whole branch, and only TextViews with an id are
	 * printed, e.g. "  EditText login_name: (hint)" for an empty field.
	 */
	private static void print(View view, BaseLoginActivity login, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			TextView text = (TextView) view;
			// Only an empty EditText shows its hint in brackets; other TextViews print their text
			// even when empty.
			String shown = text.getText().length() > 0 || !(text instanceof EditText)
					? text.getText().toString() : "(" + text.getHint() + ")";
			out.append("  ").append(view.getClass().getSimpleName()).append(' ')
					.append(login.getResources().getResourceEntryName(view.getId()))
					.append(": ").append(shown).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), login, out);
			}
		}
	}
}
