// Stand-in for the Tencent QQ SDK: result of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);
	void onError(UiError e);
	void onCancel();
}
