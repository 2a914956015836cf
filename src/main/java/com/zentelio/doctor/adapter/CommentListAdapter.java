/*
 * Binds evaluation entries to comment rows with the commenter's avatar, real name and comment
 * text. Views are looked up once per new row and kept in a tag-stored holder for reuse.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.EvaluationModel;

import java.util.List;

/**
 * 诊中调查〖图文患者〗评论列表
 * 
 * 
 */
public class CommentListAdapter extends BaseListAdapter {

	public CommentListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold viewHold;
		if (view == null) {
			// The holder is stored as the tag so a recycled row skips the view lookups.
			view = mInflater.inflate(R.layout.item_list_comment, null);
			viewHold = new ViewHold();

			viewHold.im_comment_head = (ImageView) view
					.findViewById(R.id.im_comment_head);
			viewHold.tv_comment_name = (TextView) view
					.findViewById(R.id.tv_comment_name);
			viewHold.tv_comment_time = (TextView) view
					.findViewById(R.id.tv_comment_time);
			viewHold.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}
		// 1头像
		loadWebImage(viewHold.im_comment_head, ((EvaluationModel) mList.get(i))
				.getHeadimg());
		// 2名字
		viewHold.tv_comment_name.setText(((EvaluationModel) mList.get(i))
				.getUserrealname());
		// 3评价内容
		viewHold.tv_comment.setText(((EvaluationModel) mList.get(i))
				.getContent());
		// 4评论时间
		viewHold.tv_comment_time.setText("sss");
		return view;
	}

	class ViewHold {
		private ImageView im_comment_head;
		private TextView tv_comment_name, tv_comment, tv_comment_time;
	}
}
