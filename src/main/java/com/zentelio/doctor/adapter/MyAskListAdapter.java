/*
 * Binds each AskModel in the inherited list to an item_list_myask row showing title, date,
 * category, a status icon, text colors and an unread dot. getView inflates a row only when the
 * ListView supplies no recycled view. Otherwise it reuses the ViewHold kept in the row's tag. Taps
 * on the detail area go to the inherited listener with the row position, and nothing happens while
 * that listener is null.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.AskModel;

import java.util.List;

public class MyAskListAdapter extends BaseListAdapter {

	public MyAskListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_myask, null);
			hold = new ViewHold();
			hold.im_logo = (ImageView) convertView.findViewById(R.id.im_logo);
			hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			hold.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			hold.im_dot = (ImageView) convertView.findViewById(R.id.im_dot);
			hold.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// Every field is set on every call, because a recycled row still shows the values of the
		// item it last displayed.
		hold.tv_title.setText(((AskModel) mList.get(position)).getTitle());
		hold.tv_time.setText(((AskModel) mList.get(position)).getAdddate1());
		hold.tv_type.setText("分类："+((AskModel) mList.get(position)).getTypename());
		
		// Only the exact string "1" counts as finished; any other status, null included, takes the
		// open branch because the literal is the receiver of equals.
		if ("1".equals(((AskModel) mList.get(position)).getStatus())) {
			// 0 未结束 ， 1 结束
			hold.im_logo.setImageResource(R.drawable.im_ask_out);

			hold.tv_time.setTextColor(mContext.getResources().getColor(
					R.color.tb1b1b1));// 灰
			hold.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.tb1b1b1));// 灰
			hold.tv_type.setTextColor(mContext.getResources().getColor(
					R.color.tb1b1b1));// 灰
		} else {
			// Open asks keep the date in the same color as finished ones and change only title and
			// category, so a status flip alters just those two texts and the icon.
			hold.im_logo.setImageResource(R.drawable.im_ask);
			hold.tv_time.setTextColor(mContext.getResources().getColor(
					R.color.tb1b1b1));// 灰
			hold.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.t585858));// 深灰
			hold.tv_type.setTextColor(mContext.getResources().getColor(
					R.color.t585858));// 深灰
		}
		// 0 无未读信息，其他值显示未读标记
		if (!"0".equals(((AskModel) mList.get(position)).getUnreadcount())) {
			// Any value other than exactly "0", including null or "00", shows the dot; both
			// branches set visibility so a recycled row never keeps the previous item's dot.
			hold.im_dot.setVisibility(View.VISIBLE);
		} else {
			hold.im_dot.setVisibility(View.GONE);
		}
		// A fresh listener is attached on each bind so a recycled row reports the position it
		// shows now, not the one it was inflated for.
		hold.ll_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views so findViewById runs once per inflated row instead of on every bind.
	 */
	class ViewHold {
		ImageView im_logo;
		ImageView im_dot;
		TextView tv_title;
		TextView tv_time;
		TextView tv_type;

		LinearLayout ll_detail;
	}

}
