// Stand-in for the Sina Weibo SDK: the app's key, redirect url and scope for signing in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String appKey, scope;

	public AuthInfo(Context c, String appKey, String redirectUrl, String scope) { this.appKey = appKey; this.scope = scope; }
	public String getAppKey() { return appKey; }
	public String getScope() { return scope; }
}
