// Stand-in for the Sina Weibo SDK: runs open-API requests. Answers users/show for the signed-in stand-in account
// (SsoHandler.UID with SsoHandler.TOKEN); anything else fails. Results arrive on the main looper.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import org.json.JSONObject;

public class AsyncWeiboRunner {
	public AsyncWeiboRunner(Context c) { }

	public void requestAsync(String url, WeiboParameters p, String httpMethod, final RequestListener l) {
		Log.i("WeiboSDK", "request " + httpMethod + " " + url + " " + p.map);
		String r = null;
		if ("https://api.weibo.com/2/users/show.json".equals(url) && "GET".equals(httpMethod)
				&& SsoHandler.UID.equals(p.map.get("uid")) && SsoHandler.TOKEN.equals(p.map.get("access_token")))
			try {
				r = new JSONObject().put("id", Long.parseLong(SsoHandler.UID)).put("name", SsoHandler.NAME)
						.put("avatar_hd", SsoHandler.AVATAR_HD).toString();
			} catch (Exception e) { }
		final String res = r;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (res != null) l.onComplete(res);
			else l.onWeiboException(new WeiboException("{\"error\":\"invalid request\",\"error_code\":21301}"));
		});
	}
}
