/*
 * Binds MyPatientModel items to item_list_my_invite_patient rows with name, tag, head image,
 * registration date and an unread-message dot. The dot comes from the Easemob chat SDK: each bind
 * looks up the conversation keyed by the lower-cased patient id and checks its unread count. Taps
 * on the online-chat view reach the inherited listener with the row position.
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

public class MyInvitePatientListAdapter extends BaseListAdapter implements View.OnClickListener {

	private String type;
	
	public MyInvitePatientListAdapter(Activity context, List list, int defaultId,
			int radius, String type) {
		super(context, list, defaultId, radius);
		this.type = type;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_my_invite_patient, null);
			hold = new ViewHold();
			hold.im_patient_head = (ImageView) convertView.findViewById(R.id.im_patient_head);
			hold.im_dot = (ImageView) convertView.findViewById(R.id.im_dot);
			hold.tv_patient_name = (TextView) convertView
					.findViewById(R.id.tv_patient_name);
			hold.tv_patient_tag = (TextView) convertView
					.findViewById(R.id.tv_patient_tag);
			hold.tv_online_chat = (TextView) convertView
					.findViewById(R.id.tv_online_chat);
			hold.tv_patient_date = (TextView) convertView
					.findViewById(R.id.tv_patient_date);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tv_patient_name.setText(((MyPatientModel)mList.get(position)).getUserrealname());
		// An empty or null tag name falls back to a fixed label, so a recycled row never keeps the
		// previous patient's tag.
		if (TextUtils.isEmpty(((MyPatientModel)mList.get(position)).getTagname())) {
			hold.tv_patient_tag.setText("病人");
		} else {
			hold.tv_patient_tag.setText(((MyPatientModel)mList.get(position)).getTagname());
		}
		
		
		// The id is lower-cased before lookup, so ids that differ only in case share one
		// conversation; the id must be non-null for toLowerCase.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(((MyPatientModel)mList.get(position)).getPatientid().toLowerCase());
		// Only a positive unread count shows the dot; both branches set visibility because rows
		// are recycled.
		if (conversation.getUnreadMsgCount() > 0) {
			hold.im_dot.setVisibility(View.VISIBLE);
		} else {
			hold.im_dot.setVisibility(View.GONE);
		}

		
		loadWebImage(hold.im_patient_head, ((MyPatientModel)mList.get(position)).getHeadimg());

		// type must be non-null here, since equals is called on it.
		if (type.equals("2")) {
			// 从图文进入，默认有聊天
			
		} else {
			if (type.equals("1")) {
				// 加V医生
			}
		}
		
		// Attached on every bind so the captured position matches the patient now shown.
		hold.tv_online_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});
		
		// The date is appended as-is after a fixed prefix; string concatenation turns a null date
		// into the text "null".
		hold.tv_patient_date.setText("注册日期："+((MyPatientModel)mList.get(position)).getRegisterdate());

		return convertView;
	}

	class ViewHold {
		ImageView im_patient_head,im_dot;
		TextView tv_patient_name, tv_patient_tag, tv_online_chat,tv_patient_date;
	}

	@Override
	public void onClick(View v) {
	}

}
