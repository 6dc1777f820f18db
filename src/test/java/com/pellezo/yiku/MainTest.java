/*
 * Drives MainActivity through Robolectric: launch, bottom-bar tab switching, restoring a saved
 * login and detail URL, opening a news article from an extra or a broadcast, the double-back exit,
 * the video tab and the search screen. Data is seeded through Rows.news and Bmob-style save calls
 * before the activity is built, because the activity reads it during setup. main() and tab() both
 * call Rows.idle() after acting, so assertions run after the queued main-thread work. Started
 * activities are read from Robolectric shadows and, where needed, built from those intents.
 */
package com.pellezo.yiku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import com.pellezo.yiku.bean.Muser;
import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.bean.SystemUrl;
import com.pellezo.yiku.db.dao.NewsDao;
import com.pellezo.yiku.ui.activity.MainActivity;
import com.pellezo.yiku.ui.activity.MyActivity;
import com.pellezo.yiku.ui.activity.NewsDetailActivity;
import com.pellezo.yiku.ui.activity.SearchNewsActivity;
import com.pellezo.yiku.ui.activity.VideoActivity;
import com.pellezo.yiku.util.SharedPreUtils;
import com.pellezo.yiku.wight.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the activity through create, start and resume; the idle afterwards lets the
	 * work it posted finish before the caller asserts.
	 */
	private static MainActivity main(Intent intent) {
		MainActivity m = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Rows.idle();
		return m;
	}

	/**
	 * Clicks a bottom-bar root view and returns the tab's activity as hosted by the
	 * LocalActivityManager.
	 */
	private static Activity tab(MainActivity m, int root) {
		m.findViewById(root).performClick();
		Rows.idle();
		return m.getLocalActivityManager().getCurrentActivity();
	}

	// 三个标签页,底栏切换;保存的登录恢复;SystemUrl写入NewsDetailUrl并存入偏好
	@Test
	public void startShowsTabsLoginAndUrl() {
		Muser u = new Muser();
		u.setUid("u1");
		u.setName("张医生");
		// The login is saved before launch, so the name shown later on the My tab must come from
		// the restore during startup.
		AppContext.getInstance().saveLoginInfo(app, u);
		SystemUrl s = new SystemUrl();
		s.setTitle("NewsDetailUrl");
		s.setSurl("http://127.0.0.1/n");
		// Saved with a null listener; MainActivity is expected to read it on launch and copy the
		// address into both the field and the preference.
		s.save(app, null);
		MainActivity m = main(null);
		assertEquals(3, m.getTabWidget().getTabCount());
		assertTrue(m.findViewById(R.id.home_iv).isSelected());
		assertEquals("http://127.0.0.1/n", AppContext.getInstance().NewsDetailUrl);
		assertEquals("http://127.0.0.1/n", SharedPreUtils.getSharedStr(app, "NewsDetailUrl"));

		// Each switch must select the new tab's icon and deselect the old one, which is checked
		// pairwise below.
		assertTrue(tab(m, R.id.video_root) instanceof VideoActivity);
		assertTrue(m.findViewById(R.id.video_iv).isSelected());
		assertFalse(m.findViewById(R.id.home_iv).isSelected());
		Activity my = tab(m, R.id.my_root);
		assertTrue(my instanceof MyActivity);
		assertTrue(m.findViewById(R.id.my_iv).isSelected());
		assertFalse(m.findViewById(R.id.video_iv).isSelected());
		assertEquals("张医生", ((TextView) my.findViewById(R.id.name)).getText().toString());
	}

	// 附加newsId或广播notification.Clicked打开该新闻;详情页用偏好中保存的地址
	@Test
	public void newsIdAndNotificationOpenArticle() {
		// The preference is set directly, with no SystemUrl saved, so the detail page's address
		// can only come from the preference.
		SharedPreUtils.saveShared(app, "NewsDetailUrl", "http://127.0.0.1/d");
		News n = Rows.news("推送", "0", "0");
		MainActivity m = main(new Intent(app, MainActivity.class).putExtra("newsId", n.getObjectId()));
		// The newsId extra is handled during launch, so the detail intent is already queued on the
		// activity's shadow.
		Intent next = shadowOf((Activity) m).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(n.getObjectId(), next.getStringExtra("newsId"));

		app.sendBroadcast(new Intent("notification.Clicked").putExtra("newsId", n.getObjectId()));
		Rows.idle();
		// This start is read from the application's shadow, not the activity's.
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
		Rows.idle();
		WebView web = (WebView) d.findViewById(R.id.web_filechooser);
		// The loaded address is the saved preference plus "?i=" and the news objectId.
		assertEquals("http://127.0.0.1/d?i=" + n.getObjectId(), shadowOf(web).getLastLoadedUrl());
	}

	// 返回一次提示,两次结束进程;别的键交给页面
	@Test
	public void backTwiceExits() {
		MainActivity m = main(null);
		View video = m.findViewById(R.id.video_root);
		// Focus is forced onto the video tab root so that Enter reaches it; the selected icon
		// afterwards shows non-back keys reach the focused view.
		video.setFocusableInTouchMode(true);
		video.requestFocus();
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(m.findViewById(R.id.video_iv).isSelected());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same event is sent twice: the first only toasts and leaves the process alive, the
		// second kills it.
		m.dispatchKeyEvent(back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		m.dispatchKeyEvent(back);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	// 视频页列出newsType 6,新的在前,并缓存;刷新失败停止转圈并提示
	@Test
	public void videosListType6() throws Exception {
		Rows.news("v1", "6", "0");
		Rows.news("新闻", "0", "0");
		// Two type-6 rows with third arguments "0" and "1" plus one type-0 row; the expected list
		// holds only v2 then v1.
		Rows.news("v2", "6", "1");
		Activity v = tab(main(null), R.id.video_root);
		Rows.idle(1500);
		assertEquals(Arrays.asList("v2", "v1"), Rows.titles((ListView) v.findViewById(R.id.listView)));
		// Both video rows must also be in the local NewsDao cache under type 6.
		assertEquals(2, new NewsDao(app).findAllNews(6).size());
		RefreshLayout swipe = (RefreshLayout) v.findViewById(R.id.swipe_container);
		BmobObject.goOffline(app);
		// Setting refreshing first makes the assertion below prove that the failure path turned
		// the spinner off.
		swipe.setRefreshing(true);
		((VideoActivity) v).onRefresh();
		Rows.idle();
		assertFalse(swipe.isRefreshing());
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}

	// 搜索:按钮或键盘搜索,标题匹配,新的在前,最多25条,不含视频;只有空格不搜;清空后取消关闭
	@Test
	public void searchTitles() {
		// 26 matching titles against a cap of 25; with equal third arguments the last one created,
		// 感冒25, must come first.
		for (int i = 0; i < 26; i++) {
			Rows.news("感冒" + i, "0", "0");
		}
		Rows.news("头痛", "1", "0");
		// Both rows contain 头痛, but only the type-1 one may appear because type 6 is excluded.
		Rows.news("头痛视频", "6", "0");
		Activity home = main(null).getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.search_btn).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		SearchNewsActivity s = Robolectric.buildActivity(SearchNewsActivity.class, next).setup().get();
		TextView edit = (TextView) s.findViewById(R.id.searchEditText);
		TextView btn = (TextView) s.findViewById(R.id.search_brn);
		edit.setText("感冒");
		assertEquals("搜索", btn.getText().toString());
		btn.performClick();
		Rows.idle();
		List<String> t = Rows.titles((ListView) s.findViewById(R.id.xListView));
		assertEquals(25, t.size());
		assertEquals("感冒25", t.get(0));
		edit.setText("头痛");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Rows.idle();
		assertEquals(Arrays.asList("头痛"), Rows.titles((ListView) s.findViewById(R.id.xListView)));
		// A query of only spaces leaves the previous result list unchanged.
		edit.setText("  ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Rows.idle();
		assertEquals(Arrays.asList("头痛"), Rows.titles((ListView) s.findViewById(R.id.xListView)));
		// Clearing the text empties the list and turns the button into cancel, whose click
		// finishes the screen.
		edit.setText("");
		assertEquals(0, Rows.titles((ListView) s.findViewById(R.id.xListView)).size());
		assertEquals("取消", btn.getText().toString());
		btn.performClick();
		assertTrue(s.isFinishing());
	}
}
