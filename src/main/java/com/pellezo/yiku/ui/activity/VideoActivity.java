/*
 * Shows type 6 news in a list, first from the local NewsDao cache and then from a Bmob server
 * query. onCreate starts a thread that waits one second and posts to the handler, so geneItems
 * runs on the main thread. geneItems shows cached rows and then calls getNewsDatas, whose success
 * callback replaces the adapter, the list and the cached type 6 rows. Pull-to-refresh also calls
 * getNewsDatas, and every callback ends the refresh spinner.
 */
package com.pellezo.yiku.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.db.dao.NewsDao;
import com.pellezo.yiku.ui.adapter.SearchNewsAdapter;
import com.pellezo.yiku.wight.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener {
	private ArrayList<News> datas;
	private int skip = 0;
	private SearchNewsAdapter videoAdapter;
	private ListView mListView;
	private NewsDao newsDao;
	private RefreshLayout swipe_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_newslist);
		newsDao = new NewsDao(this);
		initViews();
		initDatas();
	}

	private void initViews() {
		swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
		swipe_container.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listView);
	}

	private void initDatas() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		skip = 0;
		getNewsDatas();
	}

	@Override
	public void onLoad() {
		getNewsDatas();
	}

	private void geneItems() {
		datas = newsDao.findAllNews(6);
		// The cache is shown only when it has at least one item; a null or empty result goes to
		// the server instead.
		if (datas != null && datas.size() != 0) {
			if (videoAdapter == null) {
				videoAdapter = new SearchNewsAdapter(this);
				mListView.setAdapter(videoAdapter);
			}
			videoAdapter.refresh(datas);
		} else {
			// 向服务端获取数据
			getNewsDatas();
		}
		getNewsDatas();
	}

	/**
	 * Created as a field on the main thread, so messages are handled on the main looper, where
	 * geneItems may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			geneItems();
		}
	};

	private void getNewsDatas() {
		BmobQuery<News> bmobQuery = new BmobQuery<News>();
		// newsType is matched as the text "6" with a contains test, and results come newest first
		// by createdAt.
		bmobQuery.addWhereContains("newsType", 6 + "");
		bmobQuery.order("-createdAt");
		bmobQuery.findObjects(this, new FindListener<News>() {
			@Override
			public void onSuccess(List<News> datas) {
				if (datas != null && datas.size() > 0) {
					videoAdapter = new SearchNewsAdapter(VideoActivity.this);
					mListView.setAdapter(videoAdapter);
					videoAdapter.refresh(datas);
					// Old type 6 rows are deleted before the new ones are added, so the cache
					// holds only the latest server list; an empty result leaves the cache as it
					// was.
					newsDao.deleteTypeNews(6);
					for (int i = 0; i < datas.size(); i++) {
						newsDao.add(datas.get(i));
					}
				}
				swipe_container.setRefreshing(false);
			}

			@Override
			public void onError(int code, String msg) {
				swipe_container.setRefreshing(false);
				Toast.makeText(VideoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
