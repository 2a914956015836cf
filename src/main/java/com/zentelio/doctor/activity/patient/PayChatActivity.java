/*
 * Chat screen between the doctor and one patient, built on the chat SDK. The conversation id is
 * the patient id in lower case. onResume and each successful send reload all its messages into the
 * list, reset its unread count and scroll to the end. After a message is sent,
 * ProtocolBill.sendImageMessage reports it to the server. The title bar's right button calls
 * imageDoctorFinish, and the screen closes when the "rq_image_finish_message" reply arrives.
 */
package com.zentelio.doctor.activity.patient;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.BaseListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 与患者的聊天：会话为小写的患者id，进入即清空未读数；点击患者头像进入病人详情。
 * 发出的消息通知服务端（sendImageMessage），右上角“结束对话”结束图文咨询（imageDoctorFinish）
 */
public class PayChatActivity extends BaseProtocolActivity implements View.OnClickListener {
	private MyPatientModel model;
	private EMConversation conversation;
	private List<EMMessage> listdata;
	private ChatAdapter adapter;
	private ListView lv_chat;
	private EditText et_chat_content;

	public PayChatActivity() {
		super(R.layout.act_pay_chat);
	}

	@Override
	public void findIds() {
		model = (MyPatientModel) getIntent().getSerializableExtra("data");
		// An empty real name falls back to a generic consultation title.
		initTitle(TextUtils.isEmpty(model.getUserrealname()) ? "咨询" : model.getUserrealname());
		title.getRight().setText("结束对话");
		title.getRight().setOnClickListener(this);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_chat_content = (EditText) findViewById(R.id.et_chat_content);
	}

	@Override
	public void initViews() {
		// The patient id is lower-cased to find the conversation; ChatAdapter compares senders
		// with this conversation's user name.
		conversation = EMChatManager.getInstance().getConversation(model.getPatientid().toLowerCase());
		listdata = new ArrayList<EMMessage>();
		adapter = new ChatAdapter();
		lv_chat.setAdapter(adapter);
		findViewById(R.id.tv_chat_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume shows messages that arrived while the screen was paused.
		updateView();
	}

	/** 显示会话中的全部消息，并清空未读数 */
	private void updateView() {
		listdata.clear();
		listdata.addAll(conversation.getAllMessages());
		// Reset on every refresh, so viewing the chat marks all its messages as read.
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is last in the list.
		lv_chat.setSelection(listdata.size() - 1);
	}

	@Override
	public void onClick(View v) {
		// The title button and the send button share this listener. Only the title button is
		// tested, so any other click is treated as send.
		if (v == title.getRight()) {
			ProtocolBill.getInstance().imageDoctorFinish(this, this, model.getPatientid(), getNowUser().getUserid());
			return;
		}
		String text = et_chat_content.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请输入内容");
			return;
		}
		EMMessage message = new EMMessage(getNowUser().getUserid(), conversation.getUserName(), text);
		// Both result callbacks move their view work to the UI thread with runOnUiThread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The input is cleared and the list reloaded only on success, so a failed
						// send keeps the typed text.
						et_chat_content.setText("");
						updateView();
						// The server is told of the message only after the chat send has
						// succeeded.
						ProtocolBill.getInstance().sendImageMessage(PayChatActivity.this, PayChatActivity.this,
								model.getPatientid(), getNowUser().getUserid());
					}
				});
			}

			@Override
			public void onError(int code, final String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Replies with other request codes are ignored.
		if ("rq_image_finish_message".equals(result.getRequest_code())) {
			finish();
		}
	}

	/** 患者的消息靠左带头像，自己的靠右 */
	private class ChatAdapter extends BaseListAdapter {

		public ChatAdapter() {
			super(PayChatActivity.this, listdata, R.drawable.im_head_default, 1000);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_chat, parent, false);
			}
			ImageView im_patient_head = (ImageView) convertView.findViewById(R.id.im_patient_head);
			TextView tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
			EMMessage message = listdata.get(position);
			tv_chat_content.setText(message.getText());
			// A message from the conversation's user is the patient's; any other sender is treated
			// as the doctor.
			if (conversation.getUserName().equals(message.getFrom())) {
				im_patient_head.setVisibility(View.VISIBLE);
				loadWebImage(im_patient_head, model.getHeadimg());
				// The listener is set on every bind, so recycled rows open this patient's detail.
				im_patient_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(PatientDetailActivity.class, model);
					}
				});
				tv_chat_content.setGravity(Gravity.LEFT);
			} else {
				im_patient_head.setVisibility(View.GONE);
				tv_chat_content.setGravity(Gravity.RIGHT);
			}
			return convertView;
		}
	}
}
