/*
 * Builds the settings screen: it shows the size of an image cache folder and the app's version
 * name, clears the image loader's disk cache, opens the feedback and about screens, and offers
 * logout when a user is logged in. onCreate runs the steps in a fixed order: theme, layout, view
 * lookup, logout-row visibility, displayed data, then click listeners. Logout works on the shared
 * AppContext singleton, saves the blanked user and broadcasts the change.
 */
package com.pellezo.yiku.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellezo.yiku.AppContext;
import com.pellezo.yiku.R;
import com.pellezo.yiku.util.FileUtil;
import com.pellezo.yiku.util.Utils;
import com.pellezo.yiku.wight.DialogPrompt;

import java.io.File;

public class SettingActivity extends Activity {
	private LinearLayout title_back;
	private RelativeLayout group_layout_01,group_layout_02,group_layout_04,group_layout_05,group_layout_06;
	private LinearLayout dropout;
	private TextView cache_num,versionCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView, because a theme must be
		// in place before the layout is inflated.
		Utils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_setting);
		// initViews must run first, since the three calls after it use the fields it fills and
		// would otherwise hit null views.
		initViews();
		init();
		initData();
		setOnListener();
	}
	
	private void initViews() {
		title_back = (LinearLayout) findViewById(R.id.title_back);
		group_layout_01 = (RelativeLayout) findViewById(R.id.group_layout_01);
		group_layout_02 = (RelativeLayout) findViewById(R.id.group_layout_02);
		group_layout_04 = (RelativeLayout) findViewById(R.id.group_layout_04);
		group_layout_05 = (RelativeLayout) findViewById(R.id.group_layout_05);
		group_layout_06 = (RelativeLayout) findViewById(R.id.group_layout_06);
		
		dropout = (LinearLayout) findViewById(R.id.dropout);
		cache_num=(TextView) findViewById(R.id.cache_num);
		versionCode=(TextView) findViewById(R.id.versionCode);
	}

	private void init() {
		// The logout row is shown only while loginUserType is true, and is removed from the layout
		// (GONE, not just hidden) otherwise.
		if (AppContext.getInstance().loginUserType) {
			dropout.setVisibility(View.VISIBLE);
		}else {
			dropout.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Each call measures the folder size afresh, which is why the clear-cache handler calls
		// this method again to refresh the label.
		File path=StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/gaoxiao/ImageCache");
		cache_num.setText(FileUtil.getFormatSize(FileUtil.getFolderSize(path)));
		versionCode.setText("V"+getVersionName());
	}

	private void setOnListener() {
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		
		group_layout_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The success toast is shown before clearDiskCache runs, so it does not depend on
				// how the clear turns out.
				Toast.makeText(SettingActivity.this, R.string.remove_file_success, Toast.LENGTH_LONG).show();
				ImageLoader.getInstance().clearDiskCache();
				initData();
			}
		});
		
		group_layout_04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
			}
		});
		
		group_layout_06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			}
		});
		
		dropout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPrompt dialogPrompt=new DialogPrompt(SettingActivity.this,"退出当前账户?",0);
				dialogPrompt.show();
				dialogPrompt.setDialogBtnOncilckBack(new DialogPrompt.DialogBtnOncilckBack() {
					@Override
					public void OncilckBack() {
			        	// On confirming the prompt, logout clears the user's head, name, objectId
			        	// and uid, marks the app as logged out and saves the result through
			        	// saveLoginInfo.
			        	AppContext.getInstance().user.setHead("");
			        	AppContext.getInstance().user.setName("");
			        	AppContext.getInstance().user.setObjectId("");
			        	AppContext.getInstance().user.setUid("");
			        	AppContext.getInstance().loginUserType=false;
			        	AppContext.getInstance().saveLoginInfo(SettingActivity.this, AppContext.getInstance().user);
			        	// Components registered for the "refresh.info" action get a chance to
			        	// update their view of the user before this screen finishes.
			        	sendBroadcast(new Intent("refresh.info"));
			        	dropout.setVisibility(View.GONE);
			        	finish();
					}
				});
			}
		});
	}
	/**
	 * Returns an empty string if the package lookup throws NameNotFoundException, so the version
	 * label then reads just "V".
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String versionName="";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return versionName;
		}
	}
}
