/*
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here): the request codes of
 * its screens.
 */
package com.tencent.connect.common;

public class Constants {

	public static final int REQUEST_LOGIN = 0x2101;
	public static final int REQUEST_API = 0x2100;
}
