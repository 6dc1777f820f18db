/*
 * Groups shadow classes as nested types: four empty ones cover the tab classes, and the two
 * activity shadows chain TabActivity onto ActivityGroup onto ShadowActivity; one more answers a
 * hidden sandbox check with a fixed value.
 */
package com.pellezo.yiku;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * 空的影子类,让TabHost/TabActivity运行框架自己的代码,标签页的Activity真正启动
 */
public class RealTabShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/**
	 * Extends RealActivityGroup because TabActivity is a subclass of ActivityGroup, so the shadow
	 * hierarchy follows the framework's.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	// ActivityThread.performLaunchActivity (the LocalActivityManager path) asks this with a null context
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandboxActivities {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false sends every launched intent down the ordinary activity path, and the
			// context is never read, so the null one passed in causes no failure.
			return false;
		}
	}
}
