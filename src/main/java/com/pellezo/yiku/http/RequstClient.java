/*
 * Static wrapper around a single shared AsyncHttpClient, created once in the static initializer
 * with a ten-second timeout. The generic get and post methods log the URL, plus params when
 * present, and then send the request, while the no-params overloads pass null. The three API
 * helpers build RequestParams and post to endpoints defined in URLs, with results going to the
 * handler the caller supplies.
 */
package com.pellezo.yiku.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellezo.yiku.util.LogUtil;

/**
 * HTTP请求类 get和post
 * 
 */
public class RequstClient {
	private static final String TAG = "RequstClient";
	// 超时时间单位ms
	private static final int TIMEOUT_SECOND = 10 * 1000;

	private static AsyncHttpClient mClient = null;

	static {
		// 获取client对象
		mClient = new AsyncHttpClient();

		// 设置HTTP请求超时时间
		mClient.setTimeout(TIMEOUT_SECOND);
	}

	/**
	 * post无请求参数,直接访问接口
	 * 
	 * @param url
	 * @param mHandler
	 */
	public static void post(String url, AsyncHttpResponseHandler mHandler) {
		// Delegates with null params, so the no-params log branch is used.
		RequstClient.post(url, null, mHandler);
	}

	public static void get(String url, AsyncHttpResponseHandler mHandler) {
		RequstClient.get(url, null, mHandler);
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @param mHandler
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler mHandler) {
		if (params != null) {
			// The log joins the URL, "?" and params.toString(), so a post looks like a query URL
			// in the log even though the params are sent in the request body.
			LogUtil.i(TAG, "发起post请求:" + url + "?" + params.toString());
		} else {
			LogUtil.i(TAG, "发起post请求:" + url);
		}
		mClient.post(url, params, mHandler);
	}

	/**
	 * get请求
	 * 
	 * @param url
	 * @param params
	 * @param mHandler
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler mHandler) {
		if (params != null) {
			LogUtil.i(TAG, "发起get请求:" + url + "?" + params.toString());
		} else {
			LogUtil.i(TAG, "发起get请求:" + url);
		}
		mClient.get(url, params, mHandler);
	}

	/**
	 * post某类新闻列表
	 * 
	 * @param newsType
	 * @param skip
	 * @param mHandler
	 */
	public static void findNewsList(int newsType, int skip,
			AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		// Numbers are sent as strings; for example, skip 20 and newsType 3 become "20" and "3".
		params.put("skip", skip + "");
		params.put("newsType", newsType + "");
		post(URLs.findZiXun, params, mHandler);
	}

	/**
	 * 查询所有资讯类型
	 * 
	 * @param mHandler
	 */
	public static void findChannel(AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		// Passes an empty RequestParams rather than null, so the log takes the params branch.
		post(URLs.findChannel, params, mHandler);
	}

	/**
	 * 查询某个新闻所有评论
	 * 
	 * @param newsId
	 * @param mHandler
	 */
	public static void findComment(String newsId,
			AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("newsId", newsId);
		post(URLs.findComment, params, mHandler);
	}
}
