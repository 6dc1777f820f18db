// Stand-in for the Baidu Push SDK: settings, only written to the log (tag "BaiduPush").
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushSettings {
	public static void enableDebugMode(Context c, boolean on) { Log.i("BaiduPush", "enableDebugMode " + on); }
}
