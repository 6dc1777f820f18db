/*
 * Covers the My tab and the screens it opens: QQ and Weibo sign-in, the favourites list, settings
 * with cache clearing and sign-out, and feedback. my() launches a fresh MainActivity and switches
 * to the My tab, so each call re-reads whatever login state is stored. open() takes the next
 * activity started through the application shadow, checks its class and builds it from that
 * intent, so each click that starts an activity is followed by one open() in order. user() and
 * fav() seed a stored, signed-in Muser and Collection rows before the page is built, and head()
 * waits for the avatar to be drawn.
 */
package com.pellezo.yiku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.yiku.bean.*;
import com.pellezo.yiku.ui.activity.*;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.io.*;
import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MyTest {
	/**
	 * The application instance is cast to AppContext, whose user and loginUserType fields the
	 * tests read and reset.
	 */
	AppContext app = (AppContext) RuntimeEnvironment.getApplication();

	// 入口启动,点"我的"
	MyActivity my() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_root).performClick();
		Rows.idle();
		return (MyActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	<T extends Activity> T open(Class<T> c) {
		// Consumes one queued start; calling it when nothing was started fails on the null intent.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String text(Object v, int id) {
		// Accepts either an activity or a view, so the same helper reads both screens and list
		// rows.
		return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id))).getText().toString();
	}

	// 以前登录过的用户
	Muser user(String head) {
		Muser u = new Muser();
		u.setUid("u1");
		u.setName("张三");
		u.setHead(head);
		u.save(app, null);
		// Saved both as a record and as login info, so the next launch treats the user as signed
		// in.
		app.saveLoginInfo(app, u);
		return u;
	}

	void fav(String userid, News n) {
		Collection c = new Collection();
		c.setUserid(userid);
		c.setAuthorNews(n);
		c.save(app, null);
	}

	// 等ImageLoader显示头像
	Bitmap head(Activity a) throws Exception {
		ImageView v = a.findViewById(R.id.head);
		// Polls up to 100 rounds of Rows.idle(50) until ImageLoader sets a drawable; the cast then
		// assumes a bitmap drawable.
		for (int i = 0; i < 100 && v.getDrawable() == null; i++) Rows.idle(50);
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	// QQ登录:未登录的我的页打开登录,新账户建Muser(别人的uid含本uid),重启后仍登录
	@Test
	public void qqSignIn() throws Exception {
		MyActivity my = my();
		assertEquals("登录", text(my, R.id.name));
		// A signed-out page shows the default avatar resource, compared pixel for pixel.
		assertTrue(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_default_avatar).sameAs(head(my)));
		// Both the avatar and the name open the login screen, each checked by its own open().
		my.findViewById(R.id.head).performClick();
		open(LoginActivity.class);
		my.findViewById(R.id.name).performClick();
		LoginActivity login = open(LoginActivity.class);
		Muser other = new Muser();
		// This existing uid contains OPENID, so finding it would mean a substring match; the new
		// account must be a second row.
		other.setUid("9" + Tencent.OPENID);
		other.save(app, null);
		login.findViewById(R.id.qq_btn).performClick();
		Rows.idle();
		List<Muser> us = new Rows.Got<Muser>() { }.find();
		assertEquals(2, us.size());
		Muser u = us.get(1);
		// Three fields are compared in one concatenated string against the Tencent constants.
		assertEquals(Tencent.OPENID + Tencent.NICKNAME + Tencent.FIGUREURL_QQ_2, u.getUid() + u.getName() + u.getHead());
		assertEquals(u.getObjectId(), app.user.getObjectId());
		assertTrue(app.loginUserType && login.isFinishing());
		assertEquals(Tencent.NICKNAME, text(my, R.id.name));
		// Clearing the in-memory login and launching again checks that the saved login is
		// restored, not the field left behind.
		app.user = null;
		app.loginUserType = false;
		assertEquals(Tencent.NICKNAME, text(my(), R.id.name));
		assertEquals(u.getObjectId(), app.user.getObjectId());
	}

	// 微博登录:新账户建Muser;再登录找到已有的;授权无效没有uid:提示,不取用户信息
	@Test
	public void weiboSignIn() throws Exception {
		MyActivity my = my();
		my.findViewById(R.id.name).performClick();
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.weibo_btn).performClick();
		Rows.idle(500);
		Muser u = new Rows.Got<Muser>() { }.find().get(0);
		assertEquals(SsoHandler.UID + SsoHandler.NAME + SsoHandler.AVATAR_HD, u.getUid() + u.getName() + u.getHead());
		assertEquals(SsoHandler.NAME, text(my, R.id.name));
		assertTrue(app.loginUserType && login.isFinishing());
		// A second Weibo sign-in must reuse the existing Muser, so the count stays 1 and the same
		// objectId is set.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.weibo_btn).performClick();
		Rows.idle(500);
		assertEquals(1, new Rows.Got<Muser>() { }.find().size());
		assertEquals(u.getObjectId(), app.user.getObjectId());
		assertTrue(login.isFinishing());
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		// Errors thrown on other threads would otherwise go unseen; the handler stores them so the
		// test can assert none occurred.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		// The private inner listener is built by reflection so onComplete can be fed an empty
		// Bundle, which has no uid.
		Constructor<?> k = Class.forName(LoginActivity.class.getName() + "$AuthListener").getDeclaredConstructor(LoginActivity.class);
		k.setAccessible(true);
		((WeiboAuthListener) k.newInstance(login)).onComplete(new Bundle());
		Rows.idle(300);
		// Restored before the assertions so a failing assert leaves no replaced handler for later
		// tests.
		Thread.setDefaultUncaughtExceptionHandler(h);
		assertEquals(app.getString(R.string.weibosdk_demo_toast_auth_failed), ShadowToast.getTextOfLatestToast());
		assertNull(crash[0]);
	}

	// 我的页:用户名,收藏新的在前,别人的不显示;收藏打开文章;设置按钮
	@Test
	public void myPage() throws Exception {
		Muser u = user("");
		// The third argument "1" on 新文 and the row under "other" check the order and the per-user
		// filter: two rows, 新文 first.
		fav(u.getObjectId(), Rows.news("旧文", "0", "0"));
		News b = Rows.news("新文", "0", "1");
		fav(u.getObjectId(), b);
		fav("other", Rows.news("别人的", "0", "0"));
		MyActivity my = my();
		assertEquals("张三", text(my, R.id.name));
		ListView list = my.findViewById(R.id.xListView);
		assertEquals(2, list.getAdapter().getCount());
		// The adapter view is built directly, so its click is tested without laying out the list.
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("新文", text(item, R.id.title_r));
		item.performClick();
		// The detail activity gets the whole News as the serializable "news" extra.
		assertEquals(b.getObjectId(), ((News) open(NewsDetailActivity.class).getIntent().getSerializableExtra("news")).getObjectId());
		my.findViewById(R.id.setting_btn).performClick();
		open(SettingActivity.class);
	}

	// 设置:缓存大小与清除,版本,关于;退出先问,取消仍登录,确定退出
	@Test
	public void settings() throws Exception {
		// ImageLoader是进程单例:换成本测试的缓存目录
		ImageLoader.getInstance().destroy();
		// Running onCreate again rebuilds the ImageLoader that was just destroyed, so its cache
		// belongs to this test.
		app.onCreate();
		File png = new File(app.getFilesDir(), "head.png");
		// A 4-by-4 PNG, so a width of 4 below proves the avatar came from this file.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		user("file://" + png);
		MyActivity my = my();
		assertEquals(4, head(my).getWidth());
		my.findViewById(R.id.setting_btn).performClick();
		SettingActivity s = open(SettingActivity.class);
		// Loading the avatar filled the cache, so its size is not "0B" until the clear below.
		assertNotEquals("0B", text(s, R.id.cache_num));
		s.findViewById(R.id.group_layout_02).performClick();
		assertEquals(app.getString(R.string.remove_file_success), ShadowToast.getTextOfLatestToast());
		assertEquals("0B", text(s, R.id.cache_num));
		// The version label is "V" followed by the package's versionName.
		assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(s, R.id.versionCode));
		s.findViewById(R.id.group_layout_06).performClick();
		open(AboutActivity.class);
		View out = s.findViewById(R.id.dropout);
		out.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Cancelling must keep the login and dismiss the dialog.
		d.findViewById(R.id.prompt_cancel).performClick();
		assertTrue(app.loginUserType && !d.isShowing());
		out.performClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals("退出当前账户?", ((TextView) d.findViewById(R.id.prompt_message)).getText().toString());
		// Confirming signs out, finishes settings and resets the already open My page to the
		// signed-out name.
		d.findViewById(R.id.prompt_confirm).performClick();
		Rows.idle();
		assertTrue(!app.loginUserType && s.isFinishing());
		assertEquals("登录", text(my, R.id.name));
		my = my();
		assertEquals("登录", text(my, R.id.name));
		my.findViewById(R.id.setting_btn).performClick();
		// With nobody signed in, settings hides the sign-out row.
		assertEquals(View.GONE, open(SettingActivity.class).findViewById(R.id.dropout).getVisibility());
	}

	// 意见反馈:空内容提示不保存;有内容保存、提示、关闭
	@Test
	public void feedback() throws Exception {
		my().findViewById(R.id.setting_btn).performClick();
		open(SettingActivity.class).findViewById(R.id.group_layout_04).performClick();
		FeedbackActivity f = open(FeedbackActivity.class);
		// With empty content the send only toasts and no Feedback is saved.
		f.findViewById(R.id.ll_send).performClick();
		Rows.idle();
		assertEquals("请输入您建议!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new Rows.Got<Feedback>() { }.find().size());
		((TextView) f.findViewById(R.id.content)).setText("字太小");
		((TextView) f.findViewById(R.id.mailbox)).setText("a@b.cn");
		f.findViewById(R.id.ll_send).performClick();
		Rows.idle();
		Feedback fb = new Rows.Got<Feedback>() { }.find().get(0);
		assertEquals("字太小a@b.cn", fb.getContent() + fb.getMailbox());
		assertEquals("我们已收到您的建议!", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
	}
}
