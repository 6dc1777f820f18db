package com.pellezo.yiku.wight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pellezo.yiku.R;

// 下拉刷新，滑到底部自动加载更多
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
	private ListView mListView;
	private View mListViewFooter;// 加载中的footer
	private OnLoadListener mOnLoadListener;
	private boolean isLoading = false;
	private int mLoadCount = -1;// 上次加载时的条目数,条目数不变不重复加载

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListViewFooter = LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, null, false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		getListView();
	}

	// 找到子控件中的ListView
	private void getListView() {
		if (mListView != null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				mListView = (ListView) getChildAt(i);
				mListView.setOnScrollListener(this);
				break;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一条可见且不在加载中时加载更多
		if (mOnLoadListener != null && !isLoading && totalItemCount > 0 && totalItemCount != mLoadCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoadCount = totalItemCount;
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	public void setLoading(boolean loading) {
		getListView();
		if (mListView != null && loading != isLoading) {
			if (loading) {
				mListView.addFooterView(mListViewFooter, null, false);
			} else {
				mListView.removeFooterView(mListViewFooter);
			}
		}
		isLoading = loading;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
		getListView();
	}

	// 加载更多的监听
	public interface OnLoadListener {
		void onLoad();
	}
}
