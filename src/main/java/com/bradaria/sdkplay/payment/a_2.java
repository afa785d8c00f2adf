package com.bradaria.sdkplay.payment;

import com.bradaria.sdkplay.callback.RewardCallback;
import com.bradaria.sdkplay.net.ScreenOrientationType;

/**
 * The SDK's state, set by init and pay.
 */
public class a_2 {

	/** Product name. */
	public static String c = "";

	/** Price text. */
	public static String d = "";

	/** Price in cents. */
	public static String e = "0";

	/** Game id. */
	public static String f = "";

	/** Whether the SDK screens force an orientation, and which. */
	public static boolean j = false;
	public static ScreenOrientationType k;

	/** The game's reward callback. */
	public static RewardCallback m;

	/** Initialised. */
	public static boolean o = false;
}
