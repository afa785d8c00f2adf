/*
 * The game implements this to learn how login ends: succeed with the user, or failed or canceled
 * with an errno and message. The account menu reports through it too.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.data.User;

/**
 * The game's login result.
 */
public interface LoginCallback {

	public void succeed(User user);

	public void failed(String errno, String errmsg);

	public void canceled(String errno, String errmsg);
}
