// Stand-in for the Tencent QQ SDK: the signed-in account's openid and access token.
package com.tencent.connect.auth;

public class QQToken {
	private final String openId, accessToken;

	public QQToken(String openId, String accessToken) { this.openId = openId; this.accessToken = accessToken; }
	public String getOpenId() { return openId; }
	public String getAccessToken() { return accessToken; }
}
