// Stand-in for the WeChat SDK: the content of a share.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject { }

	public String title, description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) { this.mediaObject = mediaObject; }
}
