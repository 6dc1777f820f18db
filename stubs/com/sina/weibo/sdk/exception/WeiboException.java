// Stand-in for the Sina Weibo SDK: a failed sign-in or request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WeiboException(String msg) { super(msg); }
}
