// Stand-in for the Sina Weibo SDK: the parameters of an open-API request.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	final Map<String, String> map = new LinkedHashMap<>();

	public WeiboParameters(String appKey) { }
	public void put(String key, String value) { map.put(key, value); }
	public void put(String key, long value) { map.put(key, String.valueOf(value)); }
}
