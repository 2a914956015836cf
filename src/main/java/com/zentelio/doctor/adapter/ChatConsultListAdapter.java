/*
 * Lists consultation records, each row showing the other party's avatar and name, an unread mark
 * and either a consult button or an expired label. The unread mark comes from the chat SDK
 * conversation for the record's patient id, and the expired state from comparing the record's end
 * time with the current time. A tap on the consult button reports the row position to the
 * inherited listener.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.utils.DateUtil;
import com.easemob.chat.EMChatManager;

import java.util.Date;
import java.util.List;

/**
 * 会诊记录
 * 
 * 
 */
public class ChatConsultListAdapter extends BaseListAdapter {

	/**
	 * The default image id and radius are passed through to the base class.
	 */
	public ChatConsultListAdapter(Activity context, List list, int defaultId,
			int radius) {
		super(context, list, defaultId, radius);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold viewHold;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_chat_consult, null);
			viewHold = new ViewHold();

			viewHold.im_photo = (ImageView) view.findViewById(R.id.im_photo);
			viewHold.im_dot = (ImageView) view.findViewById(R.id.im_dot);
			viewHold.tv_doctorname = (TextView) view
					.findViewById(R.id.tv_doctorname);
			viewHold.tv_consult = (TextView) view.findViewById(R.id.tv_consult);
			viewHold.tv_outdate = (TextView) view.findViewById(R.id.tv_outdate);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}

		// Looks up the chat conversation by the lower-cased patient id; the mark shows only when
		// its unread count is above zero.
		if (EMChatManager.getInstance()
				.getConversation(
						((MyPatientModel) mList.get(i)).getPatientid()
								.toLowerCase()).getUnreadMsgCount() > 0) {
			// 有未读消息时显示标记
			
			viewHold.im_dot.setVisibility(View.VISIBLE);
		} else {
			// 隐藏未读标记
			viewHold.im_dot.setVisibility(View.GONE);
		}
	
		viewHold.tv_doctorname.setText(((MyPatientModel) mList.get(i))
				.getUserrealname());
		// The end time string is parsed with DateUtil.strToDateLong; an end time before now greys
		// the name, hides the consult button and shows the expired label, otherwise the opposite.
		// Both branches set colour and both visibilities so recycled rows keep no old state.
		if (DateUtil.strToDateLong(((MyPatientModel) mList.get(i)).getEndtime())
				.before(new Date())) {// 会诊时间超过：当前时间
			viewHold.tv_doctorname.setTextColor(mContext.getResources()
					.getColor(R.color.t9a9a9a));
			viewHold.tv_consult.setVisibility(View.GONE);
			viewHold.tv_outdate.setVisibility(View.VISIBLE);
		} else {
			viewHold.tv_doctorname.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			viewHold.tv_consult.setVisibility(View.VISIBLE);
			viewHold.tv_outdate.setVisibility(View.GONE);
		}

		// A tap is ignored while no listener is set.
		viewHold.tv_consult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onCustomerListener(view, i);
				}
			}
		});
		loadWebImage(viewHold.im_photo, ((MyPatientModel) mList.get(i))
				.getHeadimg());
		return view;
	}

	class ViewHold {
		private ImageView im_photo;
		private TextView tv_doctorname, tv_consult, tv_outdate;
		ImageView im_dot;// 未读信号图标
	}
}
