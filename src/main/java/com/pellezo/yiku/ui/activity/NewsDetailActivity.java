/*
 * Shows one news item, taken either from a Bmob fetch by id or from a serialized object in the
 * launching intent. It then builds a pull-to-zoom screen from three parts: a header image, a
 * WebView that loads the article page, and a paged comment list. When the page finishes loading,
 * injected JavaScript links its images and its comment element back to a Java bridge, which opens
 * an image viewer or scrolls down to the comments. Comments load 15 at a time, newest first, and
 * skip counts how many are already shown. Posting a comment reloads the first page and raises the
 * stored comment count. initView must run before initData and the comment requests, because they
 * use the views it looks up.
 */
package com.pellezo.yiku.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.SaveListener;

import com.pellezo.yiku.AppContext;
import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Comment;
import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.ui.adapter.CommentAdapter;
import com.pellezo.yiku.util.ImageManager;
import com.pellezo.yiku.util.Utils;
import com.pellezo.yiku.wight.DialogComment;
import com.pellezo.yiku.wight.MyWebView;
import com.pellezo.yiku.wight.ShareDialog;
import com.pellezo.yiku.wight.pulltozoomscroll.PullToZoomScrollViewEx;
import com.pellezo.yiku.wight.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener{
	private PullToZoomScrollViewEx scrollView;
	private ImageView iv_zoom;
	private MyWebView web_filechooser;
	private View zoomView;
	private View contentView;
	private TextView comment_tag,nocmment_tv;
	private XListView xListView;
	private TextView comment_tv;
	private ImageView share_btn;
	private CommentAdapter commentAdapter;
	/**
	 * Count of comments already shown, used as the query offset for the next page. requestComment
	 * resets it to the first page's size and requestMoreComment advances it.
	 */
	private int skip=0;
	private News news;
	private int initType=0;// 0: load by newsId, otherwise the news is passed in the intent
	private String newsId="";// used when initType is 0
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		Bundle bundle=getIntent().getExtras();
		init(bundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * With a null bundle nothing is set up and the screen stays as the bare layout. With initType
	 * 0, view setup waits until the network fetch succeeds.
	 */
	private void init(Bundle bundle) {
		if (null!=bundle) {
			initType=bundle.getInt("initType");
			if (initType==0) {
				newsId=bundle.getString("newsId");
				reqIdNews();
			}else {
				news=(News) getIntent().getSerializableExtra("news");
				initView();
				initData();
				requestComment();
			}
			
		}
	}
	/**
	 * On success this runs the same setup sequence as the passed-news path. On failure it shows a
	 * toast and closes the screen, so the views are only built once news is set.
	 */
	private void reqIdNews() {
		BmobQuery<News> query=new BmobQuery<News>();
		query.getObject(this, newsId,new GetListener<News>() {
			@Override
			public void onSuccess(News resultNews) {
				news=resultNews;
				initView();
				initData();
				requestComment();
			}
			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(NewsDetailActivity.this, "加载失败", Toast.LENGTH_LONG).show();
				finish();
			}
		});
		
	}
	@SuppressLint("InflateParams")
	private void initView() {
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;
		// The header is 16:9 of the screen width, for example 1080 / 16 = 67.5, times 9 = 607.5,
		// cast to 607 pixels.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
		scrollView.setHeaderLayoutParams(headerParams);
		
		zoomView =LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
		iv_zoom=(ImageView)zoomView.findViewById(R.id.iv_zoom);
		
		contentView=LayoutInflater.from(this).inflate(R.layout.profile_content_view, null, false);
		web_filechooser=(MyWebView)contentView.findViewById(R.id.web_filechooser);
		comment_tag=(TextView) contentView.findViewById(R.id.comment_tag);
		// The article page is picked by the news objectId, sent as query parameter i.
		web_filechooser.loadUrl(AppContext.getInstance().NewsDetailUrl+"?i="+news.getObjectId());
		web_filechooser.setWebViewClient(new WebViewClient(){
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);
	                return true;
	        }
        });
		web_filechooser.setWebViewClient(new MyWebViewClient());
		// The bridge name must match window.imagelistner in the scripts injected by
		// addImageClickListner.
		web_filechooser.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
		nocmment_tv=(TextView) contentView.findViewById(R.id.nocmment_tv);
		xListView=(XListView) contentView.findViewById(R.id.xListView);
		// Paging starts enabled and is switched off once a request returns fewer than 15 comments.
		xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        
        comment_tv=(TextView) findViewById(R.id.comment_tv);
        share_btn=(ImageView) findViewById(R.id.share_btn);
        
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        setListener();
	}
	private void setListener() {
        comment_tv.setOnClickListener(this);
        share_btn.setOnClickListener(this);
	}

	private void initData(){
		// Show type "0" loads the title image into the zoom header and "1" hides the header. Any
		// other value leaves the header untouched, but content is set in every case.
		if (news.getNewsShowType().equals("0")) {
			ImageManager.Load(news.getTitleImgUrl(), iv_zoom);
			scrollView.setZoomView(zoomView);
		}else if (news.getNewsShowType().equals("1")) {
			scrollView.setHideHeader(true);
		}
		scrollView.setScrollContentView(contentView);
	}
	
	// 注入js函数监听
	private void addImageClickListner() {
		// Builds one comma-joined string of every img src, with a trailing comma, and tags each
		// image with its position. A click sends the whole string plus that position to openImage.
		web_filechooser.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; " + "for(var i=0;i<objs.length;i++)  "
				+ "{objs[i].index=i; " + "imgurl+=objs[i].src+',';    "
				+ "objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(imgurl,this.index);  "
				+ "    }  " + "}" + "})()");
		// Binds a click on the page element with id comment to openComment.
		web_filechooser.loadUrl("javascript:(function(){"
				+ "var Obtn=document.getElementById(\"comment\");"
				+ "Obtn.onclick=function(){"
				+ "  window.imagelistner.openComment();"
				+ "}})()");
	}

	// js通信接口
	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void openImage(String img, int page) {
			if (!Utils.isFastDoubleClick()) {
				// String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two URLs and
				// page indexes line up with list positions.
				String[] imgs = img.split(",");
				ArrayList<String> imgsUrl = new ArrayList<String>();
				for (String s : imgs) {
					imgsUrl.add(s);
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("infos", imgsUrl);
				intent.putExtra("page", page);
				intent.setClass(NewsDetailActivity.this,ImageShowActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in);
				startActivity(intent);
			}
		}

		@android.webkit.JavascriptInterface
		public void openComment() {
			if (!Utils.isFastDoubleClick()) {
				// Scrolls so the comment header's top offset becomes the scroll position, bringing
				// the comment section into view.
				scrollView.setscrollTo(0, comment_tag.getTop());
			}
		}
	}

	// 监听
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_tv:
			// When the flag is true the comment dialog opens and its text goes to sendComment;
			// otherwise the login screen opens instead.
			if (AppContext.getInstance().loginUserType) {
				DialogComment dialogComment=new DialogComment(NewsDetailActivity.this);
				dialogComment.show();
				dialogComment.setDialogBtnOncilckBack(new DialogComment.DialogSendCommentBack() {
					@Override
					public void OnCommentBack(String s) {
						sendComment(s);
					}
				});
			}else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.share_btn:
			ShareDialog shareDialog=new ShareDialog(NewsDetailActivity.this, news);
			shareDialog.show();
			break;

		default:
			break;
		}
	}
	/**
	 * Loads the first page: comments whose newsid matches this news, 15 newest first, with author
	 * objects included. An empty or null result leaves both the placeholder text and the list as
	 * they were.
	 */
	private void requestComment() {
		BmobQuery<Comment> query = new BmobQuery<Comment>();
		query.addWhereEqualTo("newsid", news.getObjectId());
		query.setLimit(15);
		query.order("-createdAt");
		query.include("author");
		query.findObjects(this, new FindListener<Comment>() {

			@Override
			public void onSuccess(List<Comment> datas) {
				if (datas != null && datas.size() > 0) {
					if (commentAdapter == null) {
						commentAdapter = new CommentAdapter(NewsDetailActivity.this);
						xListView.setAdapter(commentAdapter);
					}
					nocmment_tv.setVisibility(View.GONE);
					xListView.setVisibility(View.VISIBLE);
					// refresh replaces what the adapter shows, so skip is reset to this page's
					// size rather than added to.
					commentAdapter.refresh(datas);
					skip=datas.size();
					Utils.setListViewHeightBasedOnChildren(xListView,true);
					// A short page means there is nothing more to fetch, for example 9 results
					// hide the footer and stop load-more.
					if (datas.size()<15) {
						xListView.hideFooter();
						xListView.setPullLoadEnable(false);
					}
				}
			}

			@Override
			public void onError(int code, String msg) {
				Toast.makeText(NewsDetailActivity.this, "评论加载失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Fetches the next page with the same filter and order, offset by skip, and appends it. For
	 * example, skip 15 with 15 returned becomes 30.
	 */
	private void requestMoreComment() {

		BmobQuery<Comment> query = new BmobQuery<Comment>();
		query.addWhereEqualTo("newsid", news.getObjectId());
		query.setLimit(15);
		query.order("-createdAt");
		query.include("author");
		query.setSkip(skip);
		query.findObjects(this, new FindListener<Comment>() {

			@Override
			public void onSuccess(List<Comment> datas) {
				if (datas != null && datas.size() > 0) {
					if (commentAdapter == null) {
						commentAdapter = new CommentAdapter(NewsDetailActivity.this);
						xListView.setAdapter(commentAdapter);
					}
					if (datas.size()<15) {
						xListView.hideFooter();
						xListView.setPullLoadEnable(false);
					}
					commentAdapter.addAll(datas);
					Utils.setListViewHeightBasedOnChildren(xListView,true);
					skip = skip + datas.size();
				}
				// finishRefresh runs after both success and error, so the list's loading state
				// always ends.
				xListView.finishRefresh();
			}

			@Override
			public void onError(int code, String msg) {
				xListView.finishRefresh();
			}
		});
	}
	/**
	 * Saves a comment by the current user on this news. On success it reloads the first page so
	 * the new comment shows at the top, hides the soft keyboard if a decor view exists, and raises
	 * the count.
	 */
	private void sendComment(String content){
		Comment comment=new Comment();
		comment.setAuthor(AppContext.getInstance().user);
		comment.setContent(content);
		comment.setNewsid(news.getObjectId());
		comment.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				Toast.makeText(NewsDetailActivity.this, "评论成功", Toast.LENGTH_LONG).show();
				requestComment();
				View view = getWindow().peekDecorView();
				if(view!=null) { 
				InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0); 
				}
				addCommentSum();
			}
			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(NewsDetailActivity.this, "评论失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	private void addCommentSum() {
		if (news!=null) {
			// The count is kept as a string: "4" is parsed, incremented and stored back as "5",
			// then update saves it with no result callback.
			news.setCommentSum((Integer.parseInt(news.getCommentSum())+1)+"");
			news.update(this);
		}
	}

	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		requestMoreComment();
	}
}
