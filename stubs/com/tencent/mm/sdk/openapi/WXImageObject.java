// Stand-in for the WeChat SDK: an image to share, by file path.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) { imagePath = path; }
}
