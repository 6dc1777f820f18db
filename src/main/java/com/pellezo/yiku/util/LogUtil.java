package com.pellezo.yiku.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
	// 是否输出日志
	public static boolean isDebug = true;

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}
}
