package com.pellezo.yiku.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellezo.yiku.R;
import com.pellezo.yiku.util.ImageManager;

import java.util.ArrayList;

/**
 * 新闻图片浏览
 */
public class ImageShowActivity extends Activity {
	private ViewPager viewPager;
	private ArrayList<String> infos;// 图片地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow);
		infos = getIntent().getStringArrayListExtra("infos");
		int page = getIntent().getIntExtra("page", 0);

		viewPager = (ViewPager) findViewById(R.id.imageshow_viewpager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setCurrentItem(page);
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageShowActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageManager.Load(infos.get(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
