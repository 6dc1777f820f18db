// Stand-in for the Sina Weibo SDK: sharing through the Weibo client.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();
	boolean isWeiboAppSupportAPI();
	boolean sendRequest(Activity a, SendMultiMessageToWeiboRequest req);
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
