// Stand-in for the Sina Weibo SDK: signing in. authorize() always signs in the stand-in account below.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	public static final String UID = "1000000001", TOKEN = "2.00StandInWeiboToken1000000001", NAME = "微博用户",
			AVATAR_HD = "file:///sdcard/standin/weibo/avatar_1000000001.jpg";
	private final AuthInfo info;

	public SsoHandler(Activity a, AuthInfo info) { this.info = info; }

	public void authorize(final WeiboAuthListener l) {
		Log.i("WeiboSDK", "authorize appKey=" + info.getAppKey() + " scope=" + info.getScope());
		final Bundle b = new Bundle();
		b.putString("uid", UID);
		b.putString("access_token", TOKEN);
		b.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(() -> l.onComplete(b));
	}

	/**
	 * Does nothing here; in the Weibo SDK this passes the Weibo client's result on to the auth
	 * listener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }
}
