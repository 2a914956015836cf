/*
 * Shows the user's collected posts as item_list_posts rows, and a tap on the collect icon removes
 * a post from the collection. The click stores the tapped index in the position field. When a user
 * is logged in, it asks ProtocolBill to cancel the collection, with this adapter as callback. On
 * success the item at the stored index is removed and the list redrawn. On failure a toast shows
 * the server message or, when that is empty, the error value. Every callback casts the context to
 * BaseActivity, so it must be one.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.ProcotolCallBack;

import java.util.List;

public class MyPostsListAdapter extends BaseListAdapter implements
		View.OnClickListener,ProcotolCallBack {

	public MyPostsListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_posts, null);
			hold = new ViewHold();
			hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			hold.tv_comment_count = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			hold.im_ishot = (ImageView) convertView
					.findViewById(R.id.im_ishot);
			hold.im_iscollect = (ImageView) convertView
					.findViewById(R.id.im_iscollect);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tv_title.setText(((PostsListModel) mList.get(position))
				.getTitle());
		hold.tv_time.setText(((PostsListModel) mList.get(position))
				.getAdddate());
		hold.tv_comment_count.setText(((PostsListModel) mList.get(position))
				.getReplycount());

		if (((PostsListModel) mList.get(position)).getIshot()) {
			hold.im_ishot.setVisibility(View.VISIBLE);
		} else {
			hold.im_ishot.setVisibility(View.GONE);
		}

		//已经已收藏的列表则都是已经收藏的
			hold.im_iscollect.setImageResource(R.drawable.ic_my_posts_mycollect);

			// The index goes into the tag because the single shared onClick has no other way to
			// tell which row was tapped.
			hold.im_iscollect.setTag(position);
			hold.im_iscollect.setOnClickListener(MyPostsListAdapter.this);
		
		return convertView;
	}

	class ViewHold {
		ImageView im_ishot,im_iscollect;
		TextView tv_title;
		TextView tv_time;
		TextView tv_comment_count;
	}

	/**
	 * Index of the last tapped row, written in onClick and read in onTaskSuccess; a second tap
	 * before the first reply overwrites it.
	 */
	private int position;
	@Override
	public void onTaskSuccess(BaseModel result) {
		((BaseActivity)mContext).showToast("操作成功");
		// Removes by the stored index, so the list must not have shifted between the tap and the
		// reply.
		mList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// A null or empty message falls back to getError converted to text.
		if (!TextUtils.isEmpty(result.getError_msg())) {
			((BaseActivity)mContext).showToast(result.getError_msg());
		} else {
			((BaseActivity)mContext).showToast(""+result.getError());
		}
	}

	@Override
	public void onTaskFinished(String requestCode) {
		
	}
	@Override
	public void onClick(View v) {
		
		// The tag was set from an int, so its string form parses back to the same index.
		position = Integer.valueOf(v.getTag().toString());
		
		// With no logged-in user the tap does nothing and no request is sent.
		if (((BaseActivity) mContext).getNowUser() != null) {
			ProtocolBill.getInstance().cancelCollect(
					MyPostsListAdapter.this, mContext,
					((BaseActivity) mContext).getNowUser()
							.getUserid(),
					((PostsListModel) mList.get(position))
							.getTitleid());
		}
	}
}
