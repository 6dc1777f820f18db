// Stand-in for the Tencent QQ SDK: QQ sign-in (always the stand-in account below) and share (written to the
// log, tag "QQSDK"). Results arrive on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import com.tencent.connect.auth.QQToken;
import org.json.JSONObject;

public class Tencent {
	public static final String OPENID = "0123456789ABCDEF0123456789ABCDEF", TOKEN = "StandInQQToken0123456789ABCDEF", NICKNAME = "QQ用户",
			FIGUREURL = "file:///sdcard/standin/qq/avatar_30.png", FIGUREURL_QQ_2 = "file:///sdcard/standin/qq/avatar_100.png";
	private final String appId;
	private String token, openId;

	private Tencent(String appId) { this.appId = appId; }

	public static Tencent createInstance(String appId, Context c) { return new Tencent(appId); }

	static void post(final IUiListener l, final Object response) { new Handler(Looper.getMainLooper()).post(() -> l.onComplete(response)); }

	public int login(Activity a, String scope, IUiListener l) {
		Log.i("QQSDK", "login appId=" + appId + " scope=" + scope);
		try { post(l, new JSONObject().put("openid", OPENID).put("access_token", TOKEN).put("expires_in", "7776000")); } catch (Exception e) { }
		return 0;
	}

	/**
	 * Always false here and never calls the listener; the QQ SDK hands the result in the intent to
	 * the listener.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener l) { return false; }

	/**
	 * expiresIn is dropped, so isSessionValid never ages out here, unlike the QQ SDK, which also
	 * checks expiry.
	 */
	public void setAccessToken(String token, String expiresIn) { this.token = token; }

	public void setOpenId(String openId) { this.openId = openId; }
	public boolean isSessionValid() { return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId); }
	public QQToken getQQToken() { return new QQToken(openId, token); }

	public void shareToQQ(Activity a, Bundle params, IUiListener l) {
		Log.i("QQSDK", "shareToQQ title=" + params.getString("title") + " summary=" + params.getString("summary")
				+ " targetUrl=" + params.getString("targetUrl") + " imageUrl=" + params.getString("imageUrl"));
		try { post(l, new JSONObject().put("ret", 0)); } catch (Exception e) { }
	}
}
