/*
 * Shows the signed-in user's avatar, name and saved collections, or a default avatar and a login
 * prompt when nobody is signed in. init() fills the header from AppContext at creation and again
 * on each "refresh.info" broadcast, which LoginActivity sends after a successful login. While
 * logged in, the collection list is reloaded from Bmob on every onResume, and the ListView is then
 * sized to fit all its rows. Tapping the avatar or name opens LoginActivity only while logged out.
 */
package com.pellezo.yiku.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.pellezo.yiku.AppContext;
import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Collection;
import com.pellezo.yiku.bean.Muser;
import com.pellezo.yiku.ui.adapter.CollectionAdapter;
import com.pellezo.yiku.util.ImageManager;
import com.pellezo.yiku.wight.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class MyActivity extends Activity implements OnClickListener{
	private ImageView setting_btn;
	/**
	 * Registered for "refresh.info" in onCreate and unregistered in onDestroy.
	 */
	private RefreshReceiver refreshReceiver;
	private RoundImageView head;
	private TextView name;
	private CollectionAdapter collectionAdapter;
	private ListView xListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		initView();
		init();
		setListener();
		
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh.info");
		registerReceiver(refreshReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the list is fetched again each time. When logged
		// out nothing is queried and the list is left as it is.
		Muser user = AppContext.getInstance().user;
		if(AppContext.getInstance().loginUserType){
			 initLists(user);
		}
	}
	
	private void initView(){
		head = (RoundImageView) findViewById(R.id.head);
		name = (TextView) findViewById(R.id.name);
		setting_btn = (ImageView) findViewById(R.id.setting_btn);
		xListView = (ListView) findViewById(R.id.xListView);
	}
	
	private void init(){
		Muser user = AppContext.getInstance().user;
		if(AppContext.getInstance().loginUserType){
			ImageManager.Load(user.getHead(), head);
			name.setText(user.getName());
		}else{
			// Logged-out state: a default drawable avatar, and any shown collections are cleared.
			// The adapter stays null until initLists has succeeded once.
			ImageManager.Load("drawable://"+R.drawable.ic_default_avatar, head);
			name.setText("登录");
			if(collectionAdapter != null){
				List<Collection> datas = new ArrayList<Collection>();
				collectionAdapter.refresh(datas);
			}
		}
	}
	
	/**
	 * Queries collections whose userid contains the user's objectId, newest first, and includes
	 * the related authorNews objects in the same query. Every success installs a fresh adapter,
	 * empty results included, and then recomputes the list height.
	 */
	private void initLists(Muser user) {
		BmobQuery<Collection> bmobQuery = new BmobQuery<Collection>();
		bmobQuery.addWhereContains("userid", user.getObjectId());
		bmobQuery.order("-createdAt");
		bmobQuery.include("authorNews");
		bmobQuery.findObjects(this, new FindListener<Collection>() {
			@Override
			public void onSuccess(List<Collection> datas) {
				if(datas!=null&&datas.size()>0){
					collectionAdapter = new CollectionAdapter(MyActivity.this);
					xListView.setAdapter(collectionAdapter);
					collectionAdapter.refresh(datas);
				}else{
					collectionAdapter = new CollectionAdapter(MyActivity.this);
					xListView.setAdapter(collectionAdapter);
					collectionAdapter.refresh(datas);
				}
				setListViewHeightBasedOnChildren(xListView);
			}
			@Override
			public void onError(int code, String msg) {
				Toast.makeText(MyActivity.this, "收藏加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * Sets the ListView height to the sum of its row heights plus dividers. Each row is built and
	 * measured unconstrained with measure(0,0). Example: 3 rows of 120 px with 2 px dividers give
	 * 3*120 + 2*2 = 364 px. With no adapter the height is left unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView){
    	ListAdapter listAdapter = listView.getAdapter();
    	if(listAdapter==null){
    		return;
    	}
    	int totalHeight = 0;
    	int len = listAdapter.getCount();
    	for(int i = 0;i<len;i++){
    		View listItem = listAdapter.getView(i, null, listView);
    		listItem.measure(0,0);
    		totalHeight+=listItem.getMeasuredHeight();
    	}
    	ViewGroup.LayoutParams params = listView.getLayoutParams();
    	params.height = totalHeight+(listView.getDividerHeight()*(listAdapter.getCount()-1));
    	listView.setLayoutParams(params);
    }
	
	private void setListener(){
		setting_btn.setOnClickListener(this);
		head.setOnClickListener(this);
		name.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_btn:
			startActivity(new Intent(MyActivity.this, SettingActivity.class));
			break;
		case R.id.name:
		case R.id.head:
			// Once logged in, taps on the avatar or name do nothing.
			if(!AppContext.getInstance().loginUserType)
				startActivity(new Intent(MyActivity.this, LoginActivity.class));
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
	
	/**
	 * Only the header is redrawn here; the collection list is reloaded in onResume.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			init();
		}
		
	}

}
