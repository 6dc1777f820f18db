// Stand-in for the Baidu Push SDK: starting the push service is only written to the log (tag "BaiduPush").
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context c, int loginType, String apiKey) { Log.i("BaiduPush", "startWork loginType=" + loginType + " apiKey=" + apiKey); }
}
