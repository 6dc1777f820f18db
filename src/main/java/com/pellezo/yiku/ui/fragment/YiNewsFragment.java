/*
 * Shows one channel's news list, read first from a local database cache and otherwise from a Bmob
 * cloud query. Pull-to-refresh restarts the query at offset zero, replaces the list and rewrites
 * the channel's cached rows. Pull-up loading appends the next page of up to 30 at the current
 * offset. The skip field is the shared state that ties these paths together: each successful
 * callback moves it forward. Whichever path first has data creates the adapter.
 */
package com.pellezo.yiku.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.FindListener;

import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.db.dao.NewsDao;
import com.pellezo.yiku.ui.adapter.SearchNewsAdapter;
import com.pellezo.yiku.wight.RefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 新闻列表fragment
public class YiNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener {
	/**
	 * Local cache keyed by channel id, read on start and rewritten after a network refresh.
	 */
	private NewsDao newsDao;
	private RefreshLayout swipe_container;
	private ListView mListView;

	private View rootView;
	/**
	 * Used both as the DAO key and, as text, in the newsType filter of every query.
	 */
	private int channelId = 1;// 栏目ID
	private ArrayList<News> datas;// 数据
	/**
	 * Offset for the next query; after a page loads it matches the rows already listed, e.g. 30
	 * cached rows give skip 30, so the next load asks for rows 30 to 59.
	 */
	private int skip = 0;// 跳过个数
	private SearchNewsAdapter newsAdapter;
	/**
	 * Value passed to a match condition on objectId in the three-day query.
	 */
	private String random;// 随机项

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = View.inflate(getContext(), R.layout.fragment_newslist, null);
		newsDao = new NewsDao(getContext());

		initViews();
		initDatas();

		return rootView;
	}

	// 初始化view
	private void initViews() {
		swipe_container = (RefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipe_container.setOnRefreshListener(this);
		mListView = (ListView) rootView.findViewById(R.id.listView);

		swipe_container.setOnRefreshListener(this);
		swipe_container.setOnLoadListener(this);
	}

	// 初始化数据
	private void initDatas() {
		geneItems();//初始化条目

	}

	// 填充item
	private void geneItems() {
		// On the first call skip is still 0, so a cache miss makes the network query start at the
		// newest item.
		datas = newsDao.findAllNews(channelId);

		if (datas == null || datas.size() == 0) {// 若数据库没有缓存则从网络获取
			getNewsDatas();
		} else {
			if (newsAdapter == null) {
				newsAdapter = new SearchNewsAdapter(getContext());
				mListView.setAdapter(newsAdapter);
			}
			newsAdapter.refresh(datas);
			// Continue paging after the cached rows instead of fetching them again.
			skip = datas.size();
		}
	
	}

	// 刷新
	@Override
	public void onRefresh() {
		// Reset the offset so the refresh starts from the newest item and its result replaces the
		// list.
		skip = 0;
		getNewsDatas();

	}

	// 加载
	@Override
	public void onLoad() {
		getMoreNewsDatas();
	}

	// 获取新闻数据
	private void getNewsDatas() {
		BmobQuery<News> bmobQuery = new BmobQuery<News>();
		bmobQuery.addWhereContains("newsType", channelId + "");// type
		bmobQuery.order("-createdAt");// 时间顺序
		bmobQuery.setSkip(skip);// 跳过记录数
		// Page size shared by refresh and load-more.
		bmobQuery.setLimit(30);// 获取数目
		bmobQuery.findObjects(getContext(), new FindListener<News>() {

			@Override
			public void onSuccess(List<News> datas) {
				if (newsAdapter == null) {
					newsAdapter = new SearchNewsAdapter(getContext());
					mListView.setAdapter(newsAdapter);
				}
				// refresh replaces the adapter's contents; load-more uses addAll instead.
				newsAdapter.refresh(datas);
				swipe_container.setRefreshing(false);

				// 数据库缓存数据
				if (datas != null && datas.size() > 0) {
					// The cache is only replaced when rows came back, so an empty response keeps
					// the old cache.
					newsDao.deleteTypeNews(channelId);// 删除旧数据

					for (int i = 0; i < datas.size(); i++) {
						newsDao.add(datas.get(i));
					}
				}
				// Starting from 0 with 30 results, skip becomes 30 for the next load.
				skip = skip + datas.size();
			}

			@Override
			public void onError(int code, String msg) {
				swipe_container.setRefreshing(false);
			}
		});
	}

	// 加载更多
	private void getMoreNewsDatas() {
		BmobQuery<News> bmobQuery = new BmobQuery<News>();
		bmobQuery.addWhereContains("newsType", channelId + "");
		bmobQuery.order("-createdAt");// 时间顺序
		bmobQuery.setSkip(skip);// 跳过记录数
		bmobQuery.setLimit(30);// 获取数目
		bmobQuery.findObjects(getContext(), new FindListener<News>() {

			@Override
			public void onSuccess(List<News> datas) {
				if (newsAdapter == null) {
					newsAdapter = new SearchNewsAdapter(getContext());
					mListView.setAdapter(newsAdapter);
				}
				// Appended pages are not written to the cache, so it holds only the latest refresh
				// page.
				newsAdapter.addAll(datas);
				swipe_container.setLoading(false);
				skip = skip + datas.size();
			}

			@Override
			public void onError(int code, String msg) {
				swipe_container.setLoading(false);
			}
		});
	}

	// 更新三天内的数据
	private void getRefreshNewsDatas() {
		BmobQuery<News> bmobQuery = new BmobQuery<News>();
		List<BmobQuery<News>> and = new ArrayList<BmobQuery<News>>();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		BmobQuery<News> q1 = new BmobQuery<News>();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -3);
		String startTime = format.format(calendar.getTime());
		// Formatting the date without a time and then adding the time truncates it to the start of
		// that day.
		startTime = startTime + " 00:00:00";
		Date date = null;
		try {
			date = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		q1.addWhereGreaterThanOrEqualTo("createdAt", new BmobDate(date));
		and.add(q1);

		Date Enddate = new Date();
		String endTime = format.format(Enddate);
		BmobQuery<News> q2 = new BmobQuery<News>();
		endTime = endTime + " 23:59:59";
		Date date1 = null;
		try {
			date1 = sdf.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		q2.addWhereLessThanOrEqualTo("createdAt", new BmobDate(date1));
		and.add(q2);

		// Both createdAt bounds must hold at once.
		bmobQuery.and(and);
		bmobQuery.addWhereMatches("objectId", random);// 随机查找条数
		bmobQuery.addWhereContains("newsType", channelId + "");// type
		bmobQuery.order("-createdAt");// 时间顺序
		bmobQuery.setSkip(skip);// 跳过记录数
		bmobQuery.findObjects(getContext(), new FindListener<News>() {

			@Override
			public void onSuccess(List<News> datas) {
				if (datas != null && datas.size() > 0) {
					if (newsAdapter == null) {
						newsAdapter = new SearchNewsAdapter(getContext());
						mListView.setAdapter(newsAdapter);
					}
					// An offset of zero means a fresh load, so the list is replaced rather than
					// extended.
					if (skip == 0)// 重新刷新
						newsAdapter.refresh(datas);
					else
						newsAdapter.addAll(datas);

					// 数据库缓存数据
					newsDao.deleteTypeNews(channelId);// 删除旧数据

					for (int i = 0; i < datas.size(); i++) {
						newsDao.add(datas.get(i));
					}
					// Unlike the other callbacks, this sets the offset to the count of this page
					// instead of adding to it.
					skip = datas.size();
				}
				// Clears both the refresh and load indicators, since either gesture could have
				// been active.
				swipe_container.setRefreshing(false);
				swipe_container.setLoading(false);

			}

			@Override
			public void onError(int code, String msg) {

			}
		});
	}
}
