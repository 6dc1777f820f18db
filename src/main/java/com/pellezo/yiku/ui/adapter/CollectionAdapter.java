/*
 * Binds a list of Collection entries to news rows, each drawn from the entry's authorNews. One
 * inflated layout holds two alternative roots, and the news show type picks which one is visible
 * and which views get the title, source, comment count and image. Tapping a row opens
 * NewsDetailActivity with that news item and initType 1.
 */
package com.pellezo.yiku.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Collection;
import com.pellezo.yiku.ui.activity.NewsDetailActivity;
import com.pellezo.yiku.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private List<Collection> datas = new ArrayList<Collection>();
	private Context context;

	public CollectionAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Clears the current list, then keeps newDatas itself as the backing list, not a copy;
	 * newDatas must not be null since getCount calls size() on it, and passing the list already
	 * held empties it first.
	 */
	public void refresh(List<Collection> newDatas) {
		datas.clear();
		datas = null;
		datas = newDatas;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list refresh last stored, so the caller's list grows too.
	 */
	public void addAll(ArrayList<Collection> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Collection collection = datas.get(position);
		// The show type is stored as text and must parse as an int, or parseInt throws
		// NumberFormatException.
		int type = Integer.parseInt(collection.getAuthorNews().getNewsShowType());
		ViewHolder holder;
		// Recycled rows carry their ViewHolder in the tag, so findViewById runs only on first
		// inflation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_item_news, null);
			holder.root_0 = (LinearLayout) convertView.findViewById(R.id.root_0);
			holder.root_1 = (LinearLayout) convertView.findViewById(R.id.root_1);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.titleImg = (ImageView) convertView.findViewById(R.id.titleImg);
			holder.commentsum = (TextView) convertView.findViewById(R.id.commentsum);
			holder.title_r = (TextView) convertView.findViewById(R.id.title_r);
			holder.source_r = (TextView) convertView.findViewById(R.id.source_r);
			holder.titleImg_r = (ImageView) convertView.findViewById(R.id.titleImg_r);
			holder.commentsum_r = (TextView) convertView.findViewById(R.id.commentsum_r);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any type other than 0 or 1 changes nothing, so a recycled row keeps what it last showed.
		switch (type) {
		case 0:
			holder.root_0.setVisibility(View.VISIBLE);
			holder.root_1.setVisibility(View.GONE);
			holder.title.setText(collection.getAuthorNews().getTitle());
			holder.source.setText(collection.getAuthorNews().getSource());
			holder.commentsum.setText(collection.getAuthorNews().getCommentSum());
			ImageManager.Load(collection.getAuthorNews().getTitleImgUrl(), holder.titleImg);
			break;
		case 1:
			holder.root_0.setVisibility(View.GONE);
			holder.root_1.setVisibility(View.VISIBLE);
			ImageManager.Load(collection.getAuthorNews().getTitleImgUrl(), holder.titleImg_r);
			holder.title_r.setText(collection.getAuthorNews().getTitle());
			holder.source_r.setText(collection.getAuthorNews().getSource());
			holder.commentsum_r.setText(collection.getAuthorNews().getCommentSum());
			break;
		}
		// Set again on every bind because recycled rows move between positions; it captures this
		// position's collection.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", collection.getAuthorNews());
				bundle.putInt("initType", 1);
				intent.putExtras(bundle);
				intent.setClass(context, NewsDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private LinearLayout root_0, root_1;
		private TextView title, source, commentsum;
		private ImageView titleImg;

		private TextView title_r, source_r, commentsum_r;
		private ImageView titleImg_r;
	}
}
