/*
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here): only what this project
 * calls. See Tencent.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
