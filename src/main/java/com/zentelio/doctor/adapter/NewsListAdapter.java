/*
 * Lists MessageModel titles in item_list_news rows and marks unread messages with a dot. Each
 * row's holder is cached in its tag on first inflation and reused after that. setListener stores a
 * listener in the inherited field, but getView attaches no click handling itself.
 */
package com.zentelio.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.MessageModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class NewsListAdapter extends BaseListAdapter {

	public NewsListAdapter(Activity mContext, List mList) {
		super(mContext, mList);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			// 首次缓存
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_list_news, null);

			viewHolder.tv_news = (TextView) convertView
					.findViewById(R.id.tv_news);
			viewHolder.im_dot = (ImageView) convertView
					.findViewById(R.id.im_dot);
			convertView.setTag(viewHolder);

		} else

		{
			// 缓存中存在， 取出来
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_news.setText(((MessageModel) mList.get(position))
				.getTitle());
		// Only the exact string "0" shows the dot; any other value, including null, hides it.
		if ("0".equals(((MessageModel) mList.get(position)).getIsread())) {
			// 1已读 0 未读
			viewHolder.im_dot.setVisibility(View.VISIBLE);
		} else {
			viewHolder.im_dot.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Replaces the inherited listener; passing null clears it.
	 */
	public void setListener(OnCustomListener listener) {
		this.listener = listener;
	}

	private class ViewHolder {
		ImageView im_dot;

		TextView tv_news;
	}

}
