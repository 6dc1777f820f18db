package com.pellezo.yiku.wight.pulltozoomscroll;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

// 顶部下拉放大头部的ScrollView：头部 + 内容
public class PullToZoomScrollViewEx extends ScrollView {
	private FrameLayout mHeaderContainer;// 头部
	private FrameLayout mContentContainer;// 内容
	private int mHeaderHeight = 0;// 头部原始高度
	private boolean isHideHeader = false;
	private boolean isZooming = false;
	private float mStartY = -1;// 开始下拉的位置

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mContentContainer = new FrameLayout(context);
		root.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		mHeaderContainer.setLayoutParams(layoutParams);
		mHeaderHeight = layoutParams.height;
	}

	public void setZoomView(View zoomView) {
		mHeaderContainer.removeAllViews();
		mHeaderContainer.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setHideHeader(boolean hideHeader) {
		isHideHeader = hideHeader;
		mHeaderContainer.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
	}

	public void setScrollContentView(View contentView) {
		mContentContainer.removeAllViews();
		mContentContainer.addView(contentView);
	}

	public void setscrollTo(final int x, final int y) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			scrollTo(x, y);
		} else {// js回调不在主线程
			post(new Runnable() {
				@Override
				public void run() {
					scrollTo(x, y);
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStartY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY < 0 || getScrollY() > 0) {// 未到顶部时重新记录起点
				mStartY = ev.getY();
			}
			float dy = ev.getY() - mStartY;
			if (dy > 0 && !isHideHeader && mHeaderHeight > 0) {
				isZooming = true;
				setHeaderHeight(mHeaderHeight + (int) (dy / 2));
				return true;
			} else if (isZooming) {
				isZooming = false;
				setHeaderHeight(mHeaderHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (isZooming) {// 松手回弹
				isZooming = false;
				setHeaderHeight(mHeaderHeight);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}
}
