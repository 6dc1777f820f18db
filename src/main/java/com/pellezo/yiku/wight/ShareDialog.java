/*
 * Shows a full-width dialog at the bottom of the screen that shares one News item to WeChat chat,
 * WeChat moments, QQ or Sina Weibo, and adds or removes that item from the logged-in user's Bmob
 * collection. The constructor sizes the window and registers the three SDK clients. onCreate binds
 * the buttons and, for logged-in users, asks Bmob whether a collection row already exists; the
 * row's objectId and collectState then decide whether onClick deletes or adds. The WeChat and
 * Weibo paths read the title image from Universal Image Loader's disk cache, while QQ is given the
 * image's network URL. Weibo success arrives through onResponse, and QQ success through
 * BaseUiListener posting to handler.
 */
package com.pellezo.yiku.wight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindStatisticsListener;
import cn.bmob.v3.listener.SaveListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pellezo.yiku.AppContext;
import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Collection;
import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.ui.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IWeiboHandler.Response so the constructor can pass this dialog itself to
 * handleWeiboResponse.
 */
public class ShareDialog extends Dialog implements View.OnClickListener,
		IWeiboHandler.Response {

	private Activity mcontext;
	private News news;
	private LinearLayout wechatmoments;
	private LinearLayout wechat;
	private LinearLayout qq;
	private LinearLayout sina;
	private LinearLayout collect;
	private ImageView collect_Img;
	// Sina
	private IWeiboShareAPI weiboApi;
	// QQ
	private Tencent mTencent;
	// Wechat
	private static final int THUMB_SIZE = 120;
	private IWXAPI api;

	private String FirstFolder = "weizqSharePic";
	String album_path = Environment.getExternalStorageDirectory()
			+ File.separator + FirstFolder + File.separator;

	public ShareDialog(Activity context, News news) {
		super(context, R.style.dialog_with_alpha);

		this.setContentView(R.layout.dialog_share);

		mcontext = context;
		this.news = news;
		// 设置窗口布局
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Setting the width to the screen's pixel width makes the dialog span the full display;
		// together with bottom gravity it reads as a bottom sheet.
		p.width = metric.widthPixels;
		Window window = getWindow();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		// 微博SDK
		weiboApi = WeiboShareSDK.createWeiboAPI(mcontext, AppContext
				.getInstance().APP_KEY);
		weiboApi.registerApp(); // 将应用注册到新浪微博客户端
		// Passes the host activity's current intent, so a Weibo result carried by that intent is
		// delivered to onResponse when the dialog is built.
		weiboApi.handleWeiboResponse(context.getIntent(), this); // 处理分享回调信息

		// QQ
		mTencent = Tencent.createInstance(AppContext.getInstance().QQ_APP_KEY,
				context);

		// 微信
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(AppContext.getInstance().WX_APP_KEY);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		initView();
		// The collection lookup runs only for logged-in users, because getCollect reads the
		// current user's objectId.
		if (AppContext.getInstance().loginUserType) {
			getCollect();
		}
	}

	private void initView() {
		wechatmoments = (LinearLayout) findViewById(R.id.wechatmoments);
		wechat = (LinearLayout) findViewById(R.id.wechat);
		qq = (LinearLayout) findViewById(R.id.qq);
		sina = (LinearLayout) findViewById(R.id.sina);
		collect = (LinearLayout) findViewById(R.id.collect);
		collect_Img = (ImageView) findViewById(R.id.collect_img);

		sina.setOnClickListener(this);
		wechatmoments.setOnClickListener(this);
		wechat.setOnClickListener(this);
		qq.setOnClickListener(this);
		collect.setOnClickListener(this);
	}

	private void initDatas() {

		// The collect icon mirrors collectState. getCollect calls this only after it finds an
		// existing row; addCollect and delCollect set the icon directly.
		if (collectState) {
			collect_Img.setBackgroundDrawable(mcontext.getResources()
					.getDrawable(R.drawable.news_detail_tool_bar_collect_pressed));
		} else {
			collect_Img.setBackgroundDrawable(mcontext.getResources()
					.getDrawable(R.drawable.news_detail_tool_bar_collect_normal));
		}

	}

	/**
	 * Bmob id of the user's existing collection row for this news, filled by getCollect and read
	 * by delCollect.
	 */
	private String objectId;
	/**
	 * True once getCollect finds a row or addCollect succeeds; false after delCollect succeeds.
	 */
	private boolean collectState = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			showShareWechat(SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.wechatmoments:
			showShareWechat(SendMessageToWX.Req.WXSceneTimeline);
			break;
		case R.id.qq:
			ShareQQ();
			break;
		case R.id.sina:
			shareWeibo();
			break;
		case R.id.collect:
			// An item already collected is deleted without a login check. Otherwise guests are
			// sent to LoginActivity and the dialog closes, because adding needs the user's
			// objectId.
			if (collectState) {
				delCollect();
			} else {
				if (AppContext.getInstance().loginUserType) {
					addCollect();
				} else {
					mcontext.startActivity(new Intent(mcontext,
							LoginActivity.class));
					dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	private void showShareWechat(int type) {
		// Without an installed WeChat client nothing is sent; only a toast is shown.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(mcontext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {

			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(ImageLoader.getInstance().getDiskCache()
					.get(news.getTitleImgUrl()).getPath());

			WXWebpageObject webpage = new WXWebpageObject();
			// The link is the detail page with the news id as the query, e.g. id "abc" gives
			// NewsDetailUrl + "?i=abc".
			webpage.webpageUrl = AppContext.getInstance().NewsDetailUrl
					+ "?i=" + news.getObjectId();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = news.getTitle();
			msg.description = "您的好友向您分享了一个链接,戳开它";

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Produces "img" followed by the current milliseconds, so repeated shares get distinct
			// transaction ids.
			req.transaction = buildTransaction("img");// transaction字段用于唯一标识一个请求
			// The cached file is decoded again to build a 120x120 thumbnail. The original bitmap
			// is recycled once scaled, and bmpToByteArray recycles the thumbnail. If decoding
			// returns null, the message goes out without thumbData.
			Bitmap bmp = BitmapFactory.decodeFile(ImageLoader.getInstance()
					.getDiskCache().get(news.getTitleImgUrl()).getPath());
			if (bmp != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = bmpToByteArray(thumbBmp, true);
			}
			req.message = msg;

			// The scene comes from onClick: WXSceneSession for a chat, WXSceneTimeline for
			// moments.
			req.scene = type;
			api.sendReq(req);
		}
	}

	/**
	 * A null type yields just the millisecond count, e.g. "1234"; a non-null type is prefixed,
	 * e.g. "img1234".
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Compresses to JPEG at quality 100. Recycling is safe right after compress because the bytes
	 * are already in the stream. The close failure is only logged.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Bound to the thread that creates the dialog. Every message, whatever its what value, shows
	 * the success toast, so QQ callbacks on other threads still toast on this thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 分享成功

			Toast.makeText(mcontext, "分享成功", Toast.LENGTH_LONG).show();

		};
	};

	private void ShareQQ() {

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", news.getTitle());// 标题
		params.putString("summary", "您的好友向您分享了一个链接,戳开它");// 摘要
		params.putString("targetUrl", AppContext.getInstance().NewsDetailUrl
				+ "?i=" + news.getObjectId());// 内容地址
		// QQ receives the remote image URL, unlike the WeChat and Weibo paths, which use the
		// locally cached file.
		params.putString("imageUrl", news.getTitleImgUrl());// 网络图片地址
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		// The share call is posted to the Tencent SDK's main-thread handler so shareToQQ runs on
		// the UI thread whatever thread calls this.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(mcontext, params, new BaseUiListener());
				}
			}
		});
	}

	/**
	 * Sina Share
	 */
	private void shareWeibo() {
		// When the Weibo client is missing or doesn't support the share API, only a toast is
		// shown.
		if (weiboApi.isWeiboAppSupportAPI()) {
			reqMsg();
		} else {
			Toast.makeText(mcontext, "微博客户端未安装!", Toast.LENGTH_SHORT).show();
		}
	}

	public void reqMsg() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.mediaObject = getImageObj();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Millisecond timestamp used as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		weiboApi.sendRequest(mcontext, request);
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// The title and URL are joined with no separator, e.g. "Title" + NewsDetailUrl + "?i=abc".
		textObject.text = news.getTitle()
				+ AppContext.getInstance().NewsDetailUrl + "?i="
				+ news.getObjectId();
		return textObject;
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();

		// The image comes from the same disk-cache file that the WeChat path uses.
		Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.getInstance()
				.getDiskCache().get(news.getTitleImgUrl()).getPath());
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 添加收藏
	 */
	private void addCollect() {
		Collection collection = new Collection();
		// The row links the user's objectId to the News object; addCollect is reached only when
		// loginUserType is true.
		collection.setUserid(AppContext.getInstance().user.getObjectId());
		collection.setAuthorNews(news);
		collection.save(mcontext, new SaveListener() {

			@Override
			public void onSuccess() {
				// Updates state and icon before dismissing, so any further use of this dialog
				// instance sees the item as collected.
				collectState = true;
				Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_LONG).show();
				collect_Img.setBackgroundDrawable(mcontext.getResources()
						.getDrawable(
								R.drawable.news_detail_tool_bar_collect_pressed));
				dismiss();
			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(mcontext, "收藏失败", Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * 删除收藏
	 */
	private void delCollect() {
		Collection collection = new Collection();
		// A bare Collection carrying only the objectId found by getCollect is enough to identify
		// the row for deletion.
		collection.setObjectId(objectId);

		collection.delete(mcontext, new DeleteListener() {

			@Override
			public void onSuccess() {
				collectState = false;
				Toast.makeText(mcontext, "取消收藏", Toast.LENGTH_LONG).show();
				collect_Img
						.setBackgroundDrawable(mcontext
								.getResources()
								.getDrawable(
										R.drawable.news_detail_tool_bar_collect_normal));
				dismiss();
			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(mcontext, "取消收藏失败", Toast.LENGTH_LONG).show();
			}

		});
	}

	private void getCollect() {
		BmobQuery<Collection> bmobQuery = new BmobQuery<Collection>();
		// Both conditions must match: the row's userid contains the user's id and its authorNews
		// contains this news id.
		bmobQuery.addWhereContains("userid", AppContext.getInstance().user
				.getObjectId());
		bmobQuery.addWhereContains("authorNews", news.getObjectId());
		bmobQuery.findStatistics(mcontext, Collection.class,
				new FindStatisticsListener() {
					@Override
					public void onSuccess(Object object) {
						if (object != null) {
							try {
								JSONArray ary;
								// The result is read as a JSON array, and only the first row's
								// objectId is kept. Parse errors are swallowed, leaving
								// collectState false and the icon unchanged.
								ary = new JSONArray(object.toString());
								if (ary.length() > 0) {
									collectState = true;
									JSONObject obj = new JSONObject(ary.get(0)
											.toString());
									objectId = obj.getString("objectId");
									initDatas();
								}
							} catch (Exception e) {

							}

						}
					}

					@Override
					public void onFailure(int code, String msg) {
						Toast.makeText(mcontext, "获取收藏失败", Toast.LENGTH_LONG).show();
					}
				});

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// Only ERR_OK gives feedback; cancel and failure codes are ignored silently.
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				Toast.makeText(mcontext, "分享成功", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Receives QQ share results. Completion triggers the success toast through handler; cancel and
	 * error show nothing.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(UiError e) {

		}
	}
}
