/*
 * Binds MyPatientModel items to item_list_mypatient rows with name, tag, head image and an unread
 * dot. The dot is taken from the Easemob conversation for the lower-cased patient id. The type
 * string chosen at construction controls the online-chat view: "2" shows it and "1" hides it. Any
 * other value leaves its visibility as the layout or a recycled row had it. Taps on that view
 * reach the inherited listener with the row position.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.MyPatientModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.List;

public class MyPatientListAdapter extends BaseListAdapter implements
		View.OnClickListener {

	private String type;

	public MyPatientListAdapter(Activity context, List list, int defaultId,
			int radius, String type) {
		super(context, list, defaultId, radius);
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_mypatient, null);
			hold = new ViewHold();
			hold.im_patient_head = (ImageView) convertView
					.findViewById(R.id.im_patient_head);
			hold.im_dot = (ImageView) convertView.findViewById(R.id.im_dot);
			hold.tv_patient_name = (TextView) convertView
					.findViewById(R.id.tv_patient_name);
			hold.tv_patient_tag = (TextView) convertView
					.findViewById(R.id.tv_patient_tag);
			hold.tv_online_chat = (TextView) convertView
					.findViewById(R.id.tv_online_chat);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tv_patient_name.setText(((MyPatientModel)mList.get(position)).getUserrealname());
		// Empty or null tag names fall back to a fixed label so recycled rows don't keep a
		// previous patient's tag.
		if (TextUtils.isEmpty(((MyPatientModel)mList.get(position)).getTagname())) {
			hold.tv_patient_tag.setText("病人");
		} else {
			hold.tv_patient_tag.setText(((MyPatientModel)mList.get(position)).getTagname());
		}
		
		
		// 获取该患者会话的未读消息数
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(((MyPatientModel)mList.get(position)).getPatientid().toLowerCase());
		// Only a positive unread count shows the dot, and both branches set visibility for
		// recycled rows.
		if (conversation.getUnreadMsgCount() > 0) {
			hold.im_dot.setVisibility(View.VISIBLE);
		} else {
			hold.im_dot.setVisibility(View.GONE);
		}

		
		loadWebImage(hold.im_patient_head, ((MyPatientModel)mList.get(position)).getHeadimg());

		// type must be non-null, since equals is called on it.
		if (type.equals("2")) {
			// 从图文进入，默认有聊天
			hold.tv_online_chat.setVisibility(View.VISIBLE);
			// setOnClickListener keeps only the last listener, so the anonymous one set below is
			// what handles taps in every branch.
			hold.tv_online_chat.setTag(position);
			hold.tv_online_chat.setOnClickListener(this);
		} else {
			if (type.equals("1")) {
				// 加V医生
				hold.tv_online_chat.setVisibility(View.GONE);
			}
		}
		
		// Set for every type, so with type "1" the hidden view still carries it; the captured
		// position is refreshed on each bind for recycled rows.
		hold.tv_online_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		return convertView;
	}

	class ViewHold {
		ImageView im_patient_head,im_dot;
		TextView tv_patient_name, tv_patient_tag, tv_online_chat;

	}

	@Override
	public void onClick(View v) {
		
	}

}
