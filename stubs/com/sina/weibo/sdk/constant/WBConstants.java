// Stand-in for the Sina Weibo SDK: result codes of a share.
package com.sina.weibo.sdk.constant;

public class WBConstants {
	public static class ErrorCode {
		public static final int ERR_OK = 0;
	}
}
