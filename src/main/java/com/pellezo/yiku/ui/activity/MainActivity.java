/*
 * Hosts the three main pages as TabHost tabs, each running as its own activity, with a custom
 * bottom bar that switches tabs and highlights the chosen item. At startup it restores a saved
 * login into AppContext and opens a news detail page if launched with a "newsId" extra. It also
 * starts the push service and registers a receiver that opens news details for
 * "notification.Clicked" broadcasts. The news detail URL is first taken from shared preferences
 * and then refreshed from the Bmob backend, which also caches it for the next launch. Back must be
 * pressed twice within three seconds to exit the app.
 */
package com.pellezo.yiku.ui.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.pellezo.yiku.AppContext;
import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Muser;
import com.pellezo.yiku.bean.SystemUrl;
import com.pellezo.yiku.util.AppManager;
import com.pellezo.yiku.util.SharedPreUtils;
import com.pellezo.yiku.util.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面（包括资讯模块、视频模块以及我的模块）
 * 
 */
public class MainActivity extends TabActivity implements OnClickListener {
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
	 * activity's.
	 */
	private NotificationReceiver notificationReceiver;
	
	private ImageView home_iv,video_iv,my_iv;
	private ImageView home_dh,video_dh,my_dh;
	private LinearLayout home_root,video_root,my_root;
	
	private TabHost mTabHost;
	private Intent home_view,video_view,my_view;
	/**
	 * Tab tags: addTab registers them and BottomItemOnClickListener switches by them, so both
	 * places must use the same strings.
	 */
	private String ZIXUN_PAGE = "0" ,VIDEO_PAGE = "1",MY_PAGE = "2";
	/**
	 * Indexes used only by updataBottomStatu to pick which bottom item to highlight; TabHost never
	 * reads them.
	 */
	private final int ZIXUN_PAGE_INDEX = 0,VIDEO_PAGE_INDEX = 1,MY_PAGE_INDEX = 2;

	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so the inflated views
		// use it.
		Utils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		setListener();
		// An empty uid means there is no saved login. Otherwise the stored user becomes the
		// current one and counts as logged in.
		Muser muser = AppContext.getInstance().getLoginInfo(this);
		if(!muser.getUid().equals("")){
			AppContext.getInstance().user = muser;
			AppContext.getInstance().loginUserType = true;
		}
		
		//推送
		notificationReceiver = new NotificationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("notification.Clicked");
		registerReceiver(notificationReceiver, filter);
		
		// A launch intent carrying "newsId" opens that article at once, with the same initType 0
		// that NotificationReceiver uses.
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().getString("newsId")!=null){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("newsId", getIntent().getExtras().getString("newsId"));
				bundle.putInt("initType", 0);
				intent.putExtras(bundle);
				intent.setClass(MainActivity.this,NewsDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		
		// Baidu push, login type 0 = api key
		PushManager.startWork(getApplicationContext(),
				0, 
				Utils.getMetaValue(this, "api_key"));
		PushSettings.enableDebugMode(this, true);
		
		// The cached URL is applied first, so a value is already in place before reqUrl's
		// asynchronous query returns.
		if(!SharedPreUtils.getSharedStr(this, "NewsDetailUrl").equals("")){
			AppContext.getInstance().NewsDetailUrl = SharedPreUtils.getSharedStr(this, "NewsDetailUrl");
		}
		
		reqUrl();
		
	}
	
	/**
	 * Finds the SystemUrl row titled "NewsDetailUrl". The first match replaces the in-memory URL
	 * and is cached for the next start. No match, or an error, keeps the current value.
	 */
	private void reqUrl(){
		BmobQuery<SystemUrl> bmobQuery = new BmobQuery<SystemUrl>();
		bmobQuery.addWhereEqualTo("title", "NewsDetailUrl");
		bmobQuery.findObjects(this, new FindListener<SystemUrl>() {
			@Override
			public void onSuccess(List<SystemUrl> datas) {
				if(datas.size() > 0){
					AppContext.getInstance().NewsDetailUrl = datas.get(0).getSurl();
					SharedPreUtils.saveShared(MainActivity.this, "NewsDetailUrl",datas.get(0).getSurl());
				}
			}
			
			@Override
			public void onError(int code, String msg) {
				
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
	}
	
	/**
	 * Each tab's content is an Intent, so TabHost runs every page as a child activity. initTopView
	 * must bind the bar views before updataBottomStatu touches them.
	 */
	private void initView() {	
		mTabHost = getTabHost();
		
		home_view = new Intent(this, YiHomeActivity.class);
		video_view = new Intent(this, VideoActivity.class);
		my_view = new Intent(this, MyActivity.class);
		
		initTopView();
		
		mTabHost.addTab(mTabHost.newTabSpec(ZIXUN_PAGE).setIndicator(ZIXUN_PAGE).setContent(home_view));
		mTabHost.addTab(mTabHost.newTabSpec(VIDEO_PAGE).setIndicator(VIDEO_PAGE).setContent(video_view));
		mTabHost.addTab(mTabHost.newTabSpec(MY_PAGE).setIndicator(MY_PAGE).setContent(my_view));
		updataBottomStatu(ZIXUN_PAGE_INDEX);
	}
	
	private void initTopView() {
		home_root = (LinearLayout)findViewById(R.id.home_root);
		video_root = (LinearLayout)findViewById(R.id.video_root);
		my_root = (LinearLayout)findViewById(R.id.my_root);
		
		home_iv = (ImageView) findViewById(R.id.home_iv);
		video_iv = (ImageView) findViewById(R.id.video_iv);
		my_iv = (ImageView) findViewById(R.id.my_iv);
		
		home_dh = (ImageView) findViewById(R.id.home_dh);
		video_dh = (ImageView) findViewById(R.id.video_dh);
		my_dh = (ImageView) findViewById(R.id.my_dh);
		BottomItemOnClickListener mClickListener = new BottomItemOnClickListener();
		home_root.setOnClickListener(mClickListener);
		video_root.setOnClickListener(mClickListener);
		my_root.setOnClickListener(mClickListener);
	}

	/**
	 * Resets all three items with showNormal, then selects the chosen icon and shows its
	 * indicator. An unknown index leaves the bar as it was.
	 */
	private void updataBottomStatu(int itemIndex) {
		switch (itemIndex) {
		case ZIXUN_PAGE_INDEX:
			showNormal();
			setHomePage(true);
			break;
		case VIDEO_PAGE_INDEX:
			showNormal();
			setVideoPage(true);
			break;
		case MY_PAGE_INDEX:
			showNormal();
			setMyPage(true);
			break;
		default:
			break;
		}
	}

	private void setHomePage(boolean isSelect) {
		home_iv.setSelected(isSelect);
		home_dh.setVisibility(View.VISIBLE);
	}

	private void setVideoPage(boolean isSelect) {
		video_iv.setSelected(isSelect);
		video_dh.setVisibility(View.VISIBLE);
	}

	private void setMyPage(boolean isSelect) {
		my_iv.setSelected(isSelect);
		my_dh.setVisibility(View.VISIBLE);
	}

	private void showNormal() {
		home_iv.setSelected(false);
		video_iv.setSelected(false);
		my_iv.setSelected(false);
		home_dh.setVisibility(View.GONE);
		video_dh.setVisibility(View.GONE);
		my_dh.setVisibility(View.GONE);
	}

	private void setListener() {
		
	}
	

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(notificationReceiver);
	}
	
	/**
	 * 0 means no pending back press and 1 means one press in the last three seconds. A Timer task
	 * puts it back to 0.
	 */
	private int keyBackClickCount = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Example: the first press shows a toast and schedules a reset after 3000 ms. A second
		// press before that reset hits case 1 and exits through AppManager.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
						// Cancelling the one-shot Timer lets its background thread end after this
						// task.
						timer.cancel();
					}
				}, 3000);
				break;
			case 1:
				// 退出系统
				AppManager.getAppManager().AppExit(AppContext.getInstance());
				break;
			}
			flag = super.dispatchKeyEvent(event);
		} else if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	
	/**
	 * Switches the tab by tag and updates the highlight by index together, so content and bar stay
	 * in step.
	 */
	private class BottomItemOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_root:
				mTabHost.setCurrentTabByTag(ZIXUN_PAGE);
				updataBottomStatu(ZIXUN_PAGE_INDEX);
				break;
			case R.id.video_root:
				mTabHost.setCurrentTabByTag(VIDEO_PAGE);
				updataBottomStatu(VIDEO_PAGE_INDEX);
				break;
			case R.id.my_root:
				mTabHost.setCurrentTabByTag(MY_PAGE);
				updataBottomStatu(MY_PAGE_INDEX);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reuses the received intent, retargeted to NewsDetailActivity with its "newsId" and initType
	 * 0. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not necessarily an
	 * activity.
	 */
	class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = new Bundle();
			bundle.putString("newsId", intent.getStringExtra("newsId"));
			bundle.putInt("initType", 0);
			intent.putExtras(bundle);
			intent.setClass(context,NewsDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
}
