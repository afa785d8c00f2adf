package com.bradaria.sdkplay.payment;

import com.bradaria.sdkplay.callback.RewardCallback;
import com.bradaria.sdkplay.net.ScreenOrientationType;

/**
 * The SDK's state, set by init and pay.
 */
public class SdkConfig {

	/** Product name. */
	public static String productName = "";

	/** Price text. */
	public static String priceText = "";

	/** Price in cents. */
	public static String priceCents = "0";

	/** Game id. */
	public static String gameId = "";

	/** Whether the SDK screens force an orientation, and which. */
	public static boolean forceOrientation = false;
	public static ScreenOrientationType orientation;

	/** The game's reward callback. */
	public static RewardCallback rewardCallback;

	/** Initialised. */
	public static boolean initialized = false;
}
