/*
 * Holds an account's profile and login details. setProperty fills the profile fields from a server
 * JSON object, putting empty strings in place of missing or null keys and choosing the displayed
 * nickname by fallback. sex, pas, third_id and lastLoginTime are set only through their own
 * setters. The tourist label used in the fallback is read from string resources each time a User
 * is created.
 */
package com.bradaria.sdkplay.data;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	private String user_id;
	private String nickname;
	private String phone;
	private int sex;
	private String avatar_url;
	private String description;
	private String user_type;
	private String user_name;
	private String pas;
	private String third_id;
	private long lastLoginTime;
	/**
	 * This is read at construction, so App.getAppContext() must already return a context whenever
	 * a User is created; the resource is found by name through SdkUtils.getStringId.
	 */
	private String touristLogin = App.getAppContext().getResources()
			.getString(SdkUtils.getStringId(App.getAppContext(), "bradaria_text_tourist_login"));

	public String getAvatarUrl() {
		return avatar_url;
	}

	public String getDescription() {
		return description;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPas() {
		return pas;
	}

	public String getPhone() {
		return phone;
	}

	public int getSex() {
		return sex;
	}

	public String getThirdId() {
		return third_id;
	}

	public String getUserId() {
		return user_id;
	}

	public String getUserName() {
		return user_name;
	}

	public String getUserType() {
		return user_type;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatar_url = avatarUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPas(String pas) {
		this.pas = pas;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProperty(JSONObject object) {
		try {
			if (object != null) {
				// isNull is true both for a missing key and for a JSON null, so either case takes
				// the default instead of throwing.
				user_id = object.isNull("userId") ? "" : object
						.getString("userId");
				// A missing or null nickName gives the tourist label directly; only an empty
				// string reaches the fallback below.
				nickname = object.isNull("nickName") ? touristLogin : object
						.getString("nickName");
				phone = object.isNull("phone") ? "" : object.getString("phone");
				avatar_url = object.isNull("avatorUrl") ? "" : object
						.getString("avatorUrl");
				description = object.isNull("description") ? "" : object
						.getString("description");
				user_type = object.isNull("userType") ? "" : object
						.getString("userType");
				user_name = object.isNull("userName") ? "" : object
						.getString("userName");

				// Fall back to the user name, then the tourist label
				if ("".equals(nickname)) {
					// Example: nickName "" with userName "u1" gives the nickname "u1". If both are
					// empty, the nickname is the tourist label, or "tourist" when that label is
					// empty.
					if (!"".equals(user_name)) {
						nickname = user_name;
					} else {
						nickname = touristLogin;
						if (StringUtils.isEmpty(nickname)) {
							nickname = "tourist";
						}
					}
				}
			}
		} catch (JSONException e) {
			// Fields assigned before the exception keep their values, and the same nickname
			// fallback is applied to whatever nickname holds at that point.
			if ("".equals(nickname)) {
				if (!"".equals(user_name)) {
					nickname = user_name;
				} else {
					nickname = touristLogin;
					if (StringUtils.isEmpty(nickname)) {
						nickname = "tourist";
					}
				}
			}
		}
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setThirdId(String third_id) {
		this.third_id = third_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public void setUserName(String userName) {
		this.user_name = userName;
	}

	public void setUserType(String userType) {
		this.user_type = userType;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// Joins labels and values with no separators, and leaves out user_name, pas, third_id, sex
		// and lastLoginTime.
		builder.append("user_id:").append(user_id).append("nickname:")
				.append(nickname).append("phone:").append(phone)
				.append("avatar_url:").append(avatar_url).append("description:")
				.append(description).append("user_type:").append(user_type);
		return builder.toString();
	}
}
