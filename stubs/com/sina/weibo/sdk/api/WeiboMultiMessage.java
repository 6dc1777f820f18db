// Stand-in for the Sina Weibo SDK: a share's content (text and image).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject mediaObject;
}
