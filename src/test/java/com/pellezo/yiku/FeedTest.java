package com.pellezo.yiku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.db.dao.NewsDao;
import com.pellezo.yiku.ui.activity.MainActivity;
import com.pellezo.yiku.ui.activity.NewsDetailActivity;
import com.pellezo.yiku.ui.fragment.NewsFragment;
import com.pellezo.yiku.ui.fragment.YiNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	private static FragmentActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Rows.idle();
		return (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private static ListView list(FragmentActivity home, Class<?> page) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.listView);
			}
		}
		throw new AssertionError(page);
	}

	// 手指从(x0,y0)拖到(x1,y1)
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static List<String> cached(int type) {
		List<String> t = new ArrayList<String>();
		for (News n : new NewsDao(RuntimeEnvironment.getApplication()).findAllNews(type)) {
			t.add(n.getTitle());
		}
		return t;
	}

	// 推荐/医库两页各显示本类新闻(新的在前)并缓存;滑动或点标题切页;点条目打开详情
	@Test
	public void pagesShowTheirType() {
		Rows.news("旧", "0", "0");
		News top = Rows.news("新", "0", "1");
		Rows.news("医库", "1", "0");
		Rows.news("视频", "6", "0");
		FragmentActivity home = home();
		ListView tuijian = list(home, NewsFragment.class);
		assertEquals(Arrays.asList("新", "旧"), Rows.titles(tuijian));
		assertEquals(Arrays.asList("新", "旧"), cached(0));
		View first = tuijian.getChildAt(0);
		assertEquals("新", ((TextView) first.findViewById(R.id.title_r)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.root_0).getVisibility());
		View second = tuijian.getChildAt(1);
		assertEquals("旧", ((TextView) second.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.root_1).getVisibility());

		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_view);
		drag(pager, 300, 100, 20, 100);
		Rows.idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, home.findViewById(R.id.yiku_line).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.tuijian_line).getVisibility());
		assertEquals(Arrays.asList("医库"), Rows.titles(list(home, YiNewsFragment.class)));
		assertEquals(Arrays.asList("医库"), cached(1));
		home.findViewById(R.id.tuijian_root).performClick();
		Rows.idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tuijian_line).getVisibility());
		home.findViewById(R.id.yiku_root).performClick();
		assertEquals(1, pager.getCurrentItem());

		first.performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.web_filechooser);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?i=" + top.getObjectId()));
	}

	// 有缓存先显示缓存;下拉刷新从Bmob取,没有数据时列表清空、保留缓存,有数据时替换缓存
	@Test
	public void cacheThenPullRefreshes() throws Exception {
		News old = new News();
		old.setTitle("缓存");
		old.setNewsType("0");
		old.setNewsShowType("0");
		new NewsDao(RuntimeEnvironment.getApplication()).add(old);
		ListView lv = list(home(), NewsFragment.class);
		assertEquals(Arrays.asList("缓存"), Rows.titles(lv));

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) lv.getParent();
		pull(swipe);
		assertFalse(swipe.isRefreshing());
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(Arrays.asList("缓存"), cached(0));
		Rows.news("网络", "0", "0");
		pull(swipe);
		assertFalse(swipe.isRefreshing());
		assertEquals(Arrays.asList("网络"), Rows.titles(lv));
		assertEquals(Arrays.asList("网络"), cached(0));
	}

	private static void pull(SwipeRefreshLayout swipe) throws Exception {
		drag(swipe, 160, 10, 160, 400);
		// Robolectric不绘制,替它结束下拉圆圈的动画
		View circle = swipe.getChildAt(1);
		Method end = circle.getClass().getMethod("onAnimationEnd");
		end.setAccessible(true);
		end.invoke(circle);
		Rows.idle();
	}

	// 先取30条;滑到底部再取30条
	@Test
	public void loads30ThenMore() {
		for (int i = 0; i < 35; i++) {
			Rows.news("n" + i, "0", "0");
		}
		ListView lv = list(home(), NewsFragment.class);
		List<String> t = Rows.titles(lv);
		assertEquals(30, t.size());
		assertEquals("n34", t.get(0));
		assertEquals(30, cached(0).size());
		lv.setSelection(29);
		Rows.idle();
		t = Rows.titles(lv);
		assertEquals(35, t.size());
		assertEquals("n0", t.get(34));
		assertEquals(0, lv.getFooterViewsCount());
	}
}
