/*
 * Finds the entry activity from the package's launch intent instead of naming a class, so the test
 * follows whatever the manifest marks as launcher; the printed text comes out depth-first in child
 * order.
 */
package com.pellezo.yiku;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动应用:在Bmob替身中存两条新闻,像桌面一样启动入口Activity,打印首屏内容
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Rows.news("医生说:多喝热水", "0", "0");
		Rows.news("医库上线了", "0", "1");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, resume and visible; the cast throws if
		// the launcher activity is not a TabActivity.
		TabActivity activity = (TabActivity) Robolectric.buildActivity(main, launch).setup().get();
		Rows.idle();
		print(activity.getWindow().getDecorView());
	}

	// 打印可见的文字
	private static void print(View view) {
		// An invisible or gone group is skipped together with all its children, even children that
		// are themselves visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
