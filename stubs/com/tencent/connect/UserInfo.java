// Stand-in for the Tencent QQ SDK: the signed-in account's profile (only the stand-in account in Tencent has one).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context c, QQToken token) { this.token = token; }

	public void getUserInfo(final IUiListener l) {
		Log.i("QQSDK", "get_user_info openid=" + token.getOpenId());
		JSONObject r = null;
		if (Tencent.OPENID.equals(token.getOpenId()) && Tencent.TOKEN.equals(token.getAccessToken()))
			try {
				r = new JSONObject().put("nickname", Tencent.NICKNAME).put("figureurl", Tencent.FIGUREURL)
						.put("figureurl_qq_2", Tencent.FIGUREURL_QQ_2);
			} catch (Exception e) { }
		final JSONObject res = r;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (res != null) l.onComplete(res);
			else l.onError(new UiError(100030, "invalid openid or token", null));
		});
	}
}
