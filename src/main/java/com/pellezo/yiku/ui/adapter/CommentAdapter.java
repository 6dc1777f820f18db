package com.pellezo.yiku.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Comment;
import com.pellezo.yiku.bean.Muser;
import com.pellezo.yiku.util.ImageManager;
import com.pellezo.yiku.wight.RoundImageView;

import java.util.ArrayList;
import java.util.List;

// 评论列表适配器
public class CommentAdapter extends BaseAdapter {
	private List<Comment> datas = new ArrayList<Comment>();
	private Context context;

	public CommentAdapter(Context context) {
		this.context = context;
	}

	public void refresh(List<Comment> newDatas) {
		datas = new ArrayList<Comment>(newDatas);
		notifyDataSetChanged();
	}

	public void addAll(List<Comment> datas) {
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
		Comment comment = datas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_item_comment, null);
			holder.head = (RoundImageView) convertView.findViewById(R.id.comment_head);
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Muser author = comment.getAuthor();
		if (author != null) {
			ImageManager.Load(author.getHead(), holder.head);
			holder.name.setText(author.getName());
		} else {
			holder.head.setImageDrawable(null);
			holder.name.setText("");
		}
		holder.content.setText(comment.getContent());
		holder.time.setText(comment.getCreatedAt());
		return convertView;
	}

	class ViewHolder {
		private RoundImageView head;
		private TextView name, content, time;
	}
}
