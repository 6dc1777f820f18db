// Stand-in for the Sina Weibo SDK: the access token that signing in hands out (uid, token, expiry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid, token;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle b) {
		if (b == null) return null;
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = b.getString("uid");
		t.token = b.getString("access_token");
		try { t.expiresTime = System.currentTimeMillis() + Long.parseLong(b.getString("expires_in")) * 1000; } catch (Exception e) { }
		return t;
	}

	public String getUid() { return uid; }
	public String getToken() { return token; }
	public boolean isSessionValid() { return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime; }
}
