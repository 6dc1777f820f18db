/*
 * Holds the backend base URLs and builds each endpoint by appending a path to SERVER_URL.
 */
package com.pellezo.yiku.http;

/**
 * 定义接口类，获取接口URL
 * 
 */
public class URLs {
	public static String SERVER_URL = "http://cloud.bmob.cn/YOUR_BMOB_APP_KEY/";
	public static String SERVER_CONFIG = "http://config-host.example/web/findconfig.php";

	// 查询某类型资讯列表
	public final static String findZiXun = SERVER_URL + "getNewsList";

	// 查询所有资讯类型
	public final static String findChannel = SERVER_URL + "getChannel";

	// 查询某个新闻所有评论
	public final static String findComment = SERVER_URL + "getComment";
}
