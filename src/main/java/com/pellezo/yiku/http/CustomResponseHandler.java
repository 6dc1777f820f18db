/*
 * Async HTTP response handler that reports request failures to the user as a long Toast on the
 * owning Activity. The Throwable form of onFailure maps the exception type to a localized string
 * resource and passes it to onFailure(String), which subclasses can override. Each constructor
 * stores the Activity and sets either the loading flag or the message.
 */
package com.pellezo.yiku.http;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pellezo.yiku.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 自定义HTTP回调接口,包含了错误提醒
 * 
 */
public class CustomResponseHandler extends AsyncHttpResponseHandler {

	private Activity mActivity;
	// 正在请求
	public boolean isShowLoading = true;

	// 加载提示
	private String msg = "";

	/**
	 * isShowLoading keeps its default of true here, and only the message is set.
	 */
	public CustomResponseHandler(Activity mActivity, String msg) {
		super();
		this.mActivity = mActivity;
		this.msg = msg;
	}

	/**
	 * msg stays at its empty default with this constructor.
	 */
	public CustomResponseHandler(Activity mActivity, boolean isShowLoading) {
		super();
		this.isShowLoading = isShowLoading;
		this.mActivity = mActivity;
	}

	public CustomResponseHandler(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isShowLoading && !mActivity.isFinishing()) {
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (!mActivity.isFinishing()) {
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		// HttpException is checked first, and both timeout types come before IOException because
		// they are IOException subclasses and would otherwise get the generic network-error text.
		if (error instanceof HttpException) {
			onFailure(mActivity.getString(R.string.networkFailure));
		} else if (error instanceof SocketTimeoutException) {
			onFailure(mActivity.getString(R.string.responseTimeout));
		} else if (error instanceof ConnectTimeoutException) {
			onFailure(mActivity.getString(R.string.requestTimeout));
		} else if (error instanceof IOException) {
			onFailure(mActivity.getString(R.string.networkError));
		} else if (error instanceof JSONException) {
			onFailure(mActivity.getString(R.string.jsonError));
		} else {
			// Any other error falls back to the response content text that the library passes in.
			onFailure(content);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		System.out.println("得到的返回码" + content);
		switch (statusCode) {
		default:
			break;
		}
	}

	/**
	 * Every failure branch above routes through this method, so overriding it changes how all
	 * errors are shown.
	 */
	public void onFailure(String errorMessage) {
		Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
	}

}
