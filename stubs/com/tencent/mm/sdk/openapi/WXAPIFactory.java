// Stand-in for the WeChat SDK: makes the API. The client counts as installed while the package com.tencent.mm
// is installed; a share is only written to the log (tag "WXSDK").
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context c, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) { return true; }

			public boolean isWXAppInstalled() {
				try { c.getPackageManager().getPackageInfo("com.tencent.mm", 0); return true; } catch (PackageManager.NameNotFoundException e) { return false; }
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage m = req.message;
				Log.i("WXSDK", "sendReq scene=" + req.scene + " title=" + (m == null ? null : m.title)
						+ " url=" + (m != null && m.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) m.mediaObject).webpageUrl : null)
						+ " thumb=" + (m != null && m.thumbData != null && m.thumbData.length > 0));
				return isWXAppInstalled();
			}
		};
	}
}
