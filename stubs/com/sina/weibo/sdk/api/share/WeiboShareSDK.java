// Stand-in for the Sina Weibo SDK: makes the share API. The client counts as present while the package
// com.sina.weibo is installed; a share is only written to the log (tag "WeiboSDK").
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(final Context c, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() { return true; }

			public boolean isWeiboAppSupportAPI() {
				try { c.getPackageManager().getPackageInfo("com.sina.weibo", 0); return true; } catch (PackageManager.NameNotFoundException e) { return false; }
			}

			public boolean sendRequest(Activity a, SendMultiMessageToWeiboRequest req) {
				WeiboMultiMessage m = req.multiMessage;
				Log.i("WeiboSDK", "sendRequest text=" + (m == null || m.textObject == null ? null : m.textObject.text)
						+ " image=" + (m != null && m.mediaObject != null && m.mediaObject.bitmap != null));
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) { return false; }
		};
	}
}
