/*
 * Tests NewsDetailActivity as reached from the app: opening from the news list or by newsId,
 * comments and paging, the JavaScript hooks, sign-in gating, commenting, favourites and sharing.
 * main() saves a SystemUrl giving URL as the detail address, launches MainActivity, clicks the
 * first home row when no intent is given, and returns the intent it started. open() must run
 * before tap() and started(), since they act on the activity it stores in a. Shares are checked
 * through toasts and ShadowLog entries under the QQSDK, WXSDK and WeiboSDK tags.
 */
package com.pellezo.yiku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.yiku.bean.Collection;
import com.pellezo.yiku.bean.Comment;
import com.pellezo.yiku.bean.Muser;
import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.bean.SystemUrl;
import com.pellezo.yiku.ui.activity.ImageShowActivity;
import com.pellezo.yiku.ui.activity.LoginActivity;
import com.pellezo.yiku.ui.activity.MainActivity;
import com.pellezo.yiku.ui.activity.NewsDetailActivity;
import com.pellezo.yiku.wight.DialogComment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
	/**
	 * Every detail page is expected to load this address plus "?i=" and the news objectId.
	 */
	static final String URL = "http://127.0.0.1/news.html";
	Context app = RuntimeEnvironment.getApplication();
	Activity a;

	<T extends BmobObject> T save(T o) {
		// Saved with a null listener and returned, so creation and saving fit into one expression.
		o.save(app, null);
		return o;
	}

	// 启动应用(SystemUrl给出详情页地址),返回它要打开的Activity
	Intent main(Intent i) {
		SystemUrl u = new SystemUrl();
		u.setTitle("NewsDetailUrl");
		u.setSurl(URL);
		save(u);
		Activity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		Rows.idle();
		// With no intent the article comes from clicking the first row of the home list; with an
		// intent the launch itself starts the detail page.
		if (i == null) {
			Activity home = ((MainActivity) m).getLocalActivityManager().getCurrentActivity();
			((ListView) home.findViewById(R.id.listView)).getChildAt(0).performClick();
		}
		return shadowOf(m).getNextStartedActivity();
	}

	void open(Intent i) {
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		a = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		Rows.idle();
	}

	Dialog tap(int id) {
		a.findViewById(id).performClick();
		Rows.idle();
		// Returns the most recent dialog, which can be an earlier one if this click opened none.
		return ShadowDialog.getLatestDialog();
	}

	void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		Rows.idle();
	}

	// 已保存的登录,应用启动时恢复
	Muser signIn() {
		Muser u = new Muser();
		u.setUid("u1");
		u.setName("张三");
		u.setHead("");
		// Saved before main() runs, so the login is restored during app startup.
		AppContext.getInstance().saveLoginInfo(app, save(u));
		return u;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test // 从资讯列表打开:网页、标题图、评论15条和"查看更多"、图片与评论钩子
	public void article() throws Exception {
		News n = Rows.news("标题", "0", "0");
		// 20 comments, more than the 15 shown at first, so the load-more footer has something to
		// fetch.
		for (int i = 0; i < 20; i++) {
			Comment c = new Comment();
			c.setContent("c" + i);
			c.setNewsid(n.getObjectId());
			save(c);
		}
		open(main(null));
		WebView web = a.findViewById(R.id.web_filechooser);
		assertEquals(URL + "?i=" + n.getObjectId(), shadowOf(web).getLastLoadedUrl());
		assertTrue(a.findViewById(R.id.iv_zoom).isShown());
		ListView list = a.findViewById(R.id.xListView);
		// 15 comments plus one row that is not a comment; c19, saved last, comes first.
		assertEquals(15 + 1, list.getCount());
		assertEquals("c19", ((Comment) list.getItemAtPosition(0)).getContent());
		assertFalse(a.findViewById(R.id.nocmment_tv).isShown());
		a.findViewById(R.id.xlistview_footer).performClick();
		Rows.idle();
		// After loading more, all 20 comments are listed, the oldest at index 19, and the footer
		// content is hidden.
		assertEquals(20 + 1, list.getCount());
		assertEquals("c0", ((Comment) list.getItemAtPosition(19)).getContent());
		assertFalse(a.findViewById(R.id.xlistview_footer_content).isShown());

		// The page registers this interface under the name "imagelistner".
		NewsDetailActivity.JavascriptInterface js = (NewsDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The trailing comma adds no empty entry, giving two URLs, and index 1 sets the pager's
		// current item.
		js.openImage("file:///a.png,file:///b.png,", 1);
		Intent i = started();
		assertEquals(Arrays.asList("file:///a.png", "file:///b.png"), i.getStringArrayListExtra("infos"));
		ViewPager vp = Robolectric.buildActivity(ImageShowActivity.class, i).setup().get().findViewById(R.id.imageshow_viewpager);
		assertEquals(1, vp.getCurrentItem());

		View scroll = a.findViewById(R.id.scroll_view), tag = a.findViewById(R.id.comment_tag);
		// Scrolling to 5000 puts the comment tag out of view, so openComment must scroll it back.
		scroll.scrollTo(0, 5000);
		assertFalse(tag.getGlobalVisibleRect(new Rect()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		js.openComment();
		Rows.idle();
		assertTrue(tag.getGlobalVisibleRect(new Rect()));
	}

	@Test // 按newsId打开(推送):无标题图,无评论
	public void articleById() {
		News n = Rows.news("标题", "0", "1");
		open(main(new Intent().putExtra("newsId", n.getObjectId())));
		WebView web = a.findViewById(R.id.web_filechooser);
		assertEquals(URL + "?i=" + n.getObjectId(), shadowOf(web).getLastLoadedUrl());
		int[] w = new int[2], s = new int[2];
		web.getLocationOnScreen(w);
		a.findViewById(R.id.scroll_view).getLocationOnScreen(s);
		// Equal tops of the web view and scroll view show that no title image is above the
		// article.
		assertEquals(s[1], w[1]);
		assertTrue(a.findViewById(R.id.nocmment_tv).isShown());
		assertFalse(a.findViewById(R.id.xListView).isShown());
	}

	@Test // 未登录:评论和收藏都去登录
	public void signedOut() {
		Rows.news("标题", "0", "0");
		open(main(null));
		tap(R.id.comment_tv);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		// The collect button sits in the share dialog, so the dialog is opened first and its
		// button tapped.
		tap(tap(R.id.share_btn), R.id.collect);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test // 已登录发表评论:列表第一条,评论数加一;保存失败提示
	public void comment() {
		Muser u = signIn();
		News n = Rows.news("标题", "0", "0");
		Comment old = new Comment();
		old.setContent("旧");
		old.setNewsid(n.getObjectId());
		save(old);
		open(main(null));
		Dialog d = tap(R.id.comment_tv);
		assertTrue(d instanceof DialogComment && d.isShowing());
		((TextView) d.findViewById(R.id.comment_et)).setText("好文章");
		tap(d, R.id.comment_send);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		ListView list = a.findViewById(R.id.xListView);
		assertEquals("好文章", text(list.getChildAt(0), R.id.comment_content));
		assertEquals("张三", text(list.getChildAt(0), R.id.comment_name));
		assertEquals("旧", text(list.getChildAt(1), R.id.comment_content));
		// Index 1 is the comment just posted; index 0 is the one saved earlier.
		Comment c = new Rows.Got<Comment>() {}.find().get(1);
		assertEquals(n.getObjectId(), c.getNewsid());
		assertEquals(u.getObjectId(), c.getAuthor().getObjectId());
		// The old comment was saved directly, so only the posted one is counted and the sum goes
		// to "1".
		assertEquals("1", new Rows.Got<News>() {}.find().get(0).getCommentSum());
		// Offline, the next save is expected to fail and show the failure toast.
		BmobObject.goOffline(app);
		d = tap(R.id.comment_tv);
		((TextView) d.findViewById(R.id.comment_et)).setText("再评");
		tap(d, R.id.comment_send);
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
	}

	@Test // 收藏、取消收藏;QQ、微信、微博分享,未安装与已安装,标题图不在缓存
	public void share() throws Exception {
		Muser u = signIn();
		File f = new File(app.getFilesDir(), "t.png");
		Files.copy(app.getResources().openRawResource(R.drawable.ic_default_avatar), f.toPath());
		String img = "file://" + f.getPath();
		News n = Rows.news("标题", "0", "0");
		n.setTitleImgUrl(img);
		n.update(app);
		open(main(null));
		File cached = ImageLoader.getInstance().getDiskCache().get(img);
		// Waits up to 100 rounds of Rows.idle(50) for the title image to reach the disk cache,
		// which the share thumbnails need.
		for (int i = 0; i < 100 && !cached.exists(); i++) {
			Rows.idle(50);
		}
		assertTrue(cached.exists());

		tap(tap(R.id.share_btn), R.id.collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Collection c = new Rows.Got<Collection>() {}.find().get(0);
		assertEquals(u.getObjectId(), c.getUserid());
		assertEquals(n.getObjectId(), c.getAuthorNews().getObjectId());
		Dialog d = tap(R.id.share_btn);
		// While the news is collected, the dialog shows the pressed collect background.
		assertEquals(R.drawable.news_detail_tool_bar_collect_pressed, shadowOf(d.findViewById(R.id.collect_img).getBackground()).getCreatedFromResId());
		tap(d, R.id.collect);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(new Rows.Got<Collection>() {}.find().isEmpty());

		d = tap(R.id.share_btn);
		tap(d, R.id.qq);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		String link = URL + "?i=" + n.getObjectId();
		assertTrue(ShadowLog.getLogsForTag("QQSDK").get(0).msg.startsWith("shareToQQ title=标题 summary=您的好友向您分享了一个链接,戳开它 targetUrl=" + link));
		int[] ids = { R.id.wechat, R.id.wechatmoments, R.id.sina };
		String[] no = { "您还未安装微信客户端", "您还未安装微信客户端", "微博客户端未安装!" };
		// With neither client installed, WeChat, WeChat Moments and Weibo each show their own
		// toast.
		for (int i = 0; i < 3; i++) {
			tap(d, ids[i]);
			assertEquals(no[i], ShadowToast.getTextOfLatestToast());
		}
		for (String p : new String[] { "com.tencent.mm", "com.sina.weibo" }) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = p;
			// Installing these packages on the shadow package manager makes the same three taps
			// send real requests.
			shadowOf(app.getPackageManager()).installPackage(pi);
		}
		for (int id : ids) {
			tap(d, id);
		}
		for (int i = 0; i < 2; i++) {
			// WeChat and Moments log scenes 0 and 1, each with the link and a thumbnail.
			assertEquals("sendReq scene=" + i + " title=标题 url=" + link + " thumb=true", ShadowLog.getLogsForTag("WXSDK").get(i).msg);
		}
		assertEquals("sendRequest text=标题" + link + " image=true", ShadowLog.getLogsForTag("WeiboSDK").get(0).msg);
		// With invalid image data disallowed and the cached file deleted, the third WXSDK entry
		// must show thumb=false.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertTrue(cached.delete());
		tap(d, R.id.wechat);
		assertEquals("sendReq scene=0 title=标题 url=" + link + " thumb=false", ShadowLog.getLogsForTag("WXSDK").get(2).msg);
	}
}
