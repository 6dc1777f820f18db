// Stand-in for the Tencent QQ SDK: a failed QQ call.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage, errorDetail;

	public UiError(int code, String message, String detail) { errorCode = code; errorMessage = message; errorDetail = detail; }
}
