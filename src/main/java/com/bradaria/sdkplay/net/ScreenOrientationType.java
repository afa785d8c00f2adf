/*
 * The orientation a game passes to init for the SDK screens.
 */
package com.bradaria.sdkplay.net;

public enum ScreenOrientationType {
	PORTRAIT, LANDSCAPE
}
