package com.bradaria.sdkplay.d;

import android.os.Environment;

import com.bradaria.sdkplay.data.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The account store: the logged-in session, and the accounts saved on this device (oldest
 * first). Once the login screen has WRITE_EXTERNAL_STORAGE, the saved accounts are also kept in
 * shared storage, where another game with this SDK finds them.
 */
public class AccountUtils {

	private static final String KEY_ACCOUNTS = "saved_accounts";

	private static String userId;
	private static String accessToken;
	private static boolean sharedWritable = false;

	/** The logged-in user's id, or null. */
	public static String getUserId() {
		return userId;
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static void setSession(String id, String token) {
		userId = id;
		accessToken = token;
	}

	/** The login screen's word that shared storage may be written. */
	public static void setSharedWritable(boolean writable) {
		sharedWritable = writable;
	}

	private static File sharedFile() {
		return new File(Environment.getExternalStorageDirectory(), "bradaria/accounts.json");
	}

	private static JSONArray load() {
		String text = SdkPreferences.getInstance().get(KEY_ACCOUNTS, "");
		try {
			if (StringUtils.isEmpty(text) && sharedWritable && sharedFile().exists()) {
				FileInputStream in = new FileInputStream(sharedFile());
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				text = bytes.toString("UTF-8");
			}
			return StringUtils.isEmpty(text) ? new JSONArray() : new JSONArray(text);
		} catch (IOException | JSONException e) {
			return new JSONArray();
		}
	}

	/** Saves an account as the newest, replacing an older entry of the same name. */
	public static void saveAccount(String name, String pwd) {
		JSONArray old = load();
		JSONArray accounts = new JSONArray();
		try {
			for (int i = 0; i < old.length(); i++) {
				if (!name.equals(old.getJSONObject(i).getString("name"))) {
					accounts.put(old.getJSONObject(i));
				}
			}
			accounts.put(new JSONObject().put("name", name).put("pwd", pwd)
					.put("time", System.currentTimeMillis()));
		} catch (JSONException e) {
			return;
		}
		SdkPreferences.getInstance().put(KEY_ACCOUNTS, accounts.toString());
		if (sharedWritable) {
			try {
				sharedFile().getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(sharedFile());
				out.write(accounts.toString().getBytes("UTF-8"));
				out.close();
			} catch (IOException e) {
				// the device's own copy is kept
			}
		}
	}

	/** The saved accounts, oldest first, in a new list; null when there are none. */
	public static List<User> getSavedAccounts() {
		JSONArray accounts = load();
		if (accounts.length() == 0) {
			return null;
		}
		List<User> users = new ArrayList<User>();
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			User user = new User();
			user.setUserName(account.optString("name"));
			user.setPas(account.optString("pwd"));
			user.setLastLoginTime(account.optLong("time"));
			users.add(user);
		}
		return users;
	}
}
