/*
 * Minimal game activity for the tests: onCreate initialises the SDK with game id "1001" and
 * landscape, then starts the login and keeps the User it receives. StartExample builds it to reach
 * the login screen.
 */
package com.AlroZa.BuilderDuet.example;

import android.app.Activity;
import android.os.Bundle;

import com.bradaria.sdkplay.data.User;
import com.bradaria.sdkplay.iceinterface.IIceSdk;
import com.bradaria.sdkplay.net.LoginCallback;
import com.bradaria.sdkplay.net.ScreenOrientationType;

/**
 * The game's part, as the engine does it: init the SDK, then log in.
 */
public class GameActivity extends Activity {

	public User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IIceSdk.init("1001", ScreenOrientationType.LANDSCAPE);
		IIceSdk.login(this, new LoginCallback() {

			@Override
			public void succeed(User loggedIn) {
				user = loggedIn;
			}

			@Override
			public void failed(String errno, String errmsg) {
			}

			@Override
			public void canceled(String errno, String errmsg) {
			}
		});
	}
}
