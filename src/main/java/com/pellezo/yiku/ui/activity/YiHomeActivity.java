/*
 * Hosts two swipeable pages, a NewsFragment at index 0 and a YiNewsFragment at index 1, with two
 * tab labels and a search button above them. Tapping a tab label sets the pager's current item,
 * and each page selection, by tap or swipe, calls updataBottomStatu to show the line under the
 * matching tab. The search button opens SearchNewsActivity. Both fragments are created once in
 * initViews and kept in fragmentList, which the pager adapter reads.
 */
package com.pellezo.yiku.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.yiku.R;
import com.pellezo.yiku.ui.fragment.NewsFragment;
import com.pellezo.yiku.ui.fragment.YiNewsFragment;
import com.pellezo.yiku.wight.MyViewPager;

import java.util.ArrayList;

public class YiHomeActivity extends FragmentActivity implements
		View.OnClickListener {
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	private MyViewPager mViewPager;
	private ImageView search_btn;
	private TextView tuijian_root, yiku_root, tuijian_line, yiku_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home1);

		initViews();
	}

	private void initViews() {
		search_btn = (ImageView) findViewById(R.id.search_btn);
		tuijian_root = (TextView) findViewById(R.id.tuijian_root);
		yiku_root = (TextView) findViewById(R.id.yiku_root);
		tuijian_line = (TextView) findViewById(R.id.tuijian_line);
		yiku_line = (TextView) findViewById(R.id.yiku_line);
		mViewPager = (MyViewPager) findViewById(R.id.vp_view);

		/** 将2个Fragment加入集合 **/
		fragmentManager = getSupportFragmentManager();
		fragmentList.add(new NewsFragment());
		fragmentList.add(new YiNewsFragment());

		// The adapter reads fragmentList, so both fragments must be added before this call.
		mViewPager.setAdapter(new MainPagerAdapter(fragmentManager));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updataBottomStatu(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setListener();
		// Starts on index 0, the NewsFragment page.
		mViewPager.setCurrentItem(0);// 设置默认显示
	}

	private void setListener() {
		search_btn.setOnClickListener(this);
		tuijian_root.setOnClickListener(this);
		yiku_root.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			startActivity(new Intent(this, SearchNewsActivity.class));
			break;
		case R.id.tuijian_root:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.yiku_root:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Page indexes match fragmentList indexes, so getItem returns the same fragment instance every
	 * time a position is asked for.
	 */
	class MainPagerAdapter extends FragmentStatePagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

		/**
		 * Left empty without calling super, so the adapter does not remove or save the fragment of
		 * a page that scrolls off, and both fragments stay attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	/*
	 * 更新底部图标显示状态
	 */
	private void updataBottomStatu(int position) {
		// Index 0 shows the first tab's line and 1 the second's; any other index leaves both lines
		// as they are.
		switch (position) {
		case 0:
			tuijian_line.setVisibility(View.VISIBLE);
			yiku_line.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tuijian_line.setVisibility(View.INVISIBLE);
			yiku_line.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
