/*
 * Reacts to JPush broadcasts by parsing a notification's extra JSON into an AskModel and acting on
 * its type field. When a notification arrives, type "1" is relayed as a local broadcast. When one
 * is tapped, the type picks the screen to start, with the parsed model attached, or LoginActivity
 * opens if no remembered user is stored. Registration, unregister and custom-message broadcasts
 * are matched but lead to no action.
 */
package com.zentelio.doctor.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zentelio.doctor.activity.ask.AskTalkActivity;
import com.zentelio.doctor.activity.ask.MyAskActivity;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.activity.patient.PaidPatientActivity;
import com.zentelio.doctor.activity.user.NewsActivity;
import com.zentelio.doctor.model.AskModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
	/**
	 * Set from shared preferences each time a notification is tapped, and read only in that same
	 * branch.
	 */
	private UserModel user;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			AskModel info = new AskModel();
			try {
				Gson mGson = new Gson();
				// Gson returns null for a null or empty payload, which the null check below
				// catches. On malformed JSON the blank model from above is kept, and its null type
				// matches no case, so nothing is relayed.
				info = mGson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), AskModel.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (info != null) {
				// Only consultation pushes (type "1") are re-broadcast as "com.zentelio.ask", with
				// no extras. Receivers get a bare signal and must reload their own data.
				if ("1".equals(info.getType())) {// 问诊
					Intent ask_intent = new Intent();
					ask_intent.setAction("com.zentelio.ask");
					context.sendBroadcast(ask_intent);
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//判断用户是否登录
			user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
			// Needs a stored user, a non-empty user ID and isRemPsw() true; if any one fails,
			// LoginActivity starts instead.
			if (user != null && !TextUtils.isEmpty(user.getUserid()) && user.isRemPsw()) {
				Intent i = null;
				AskModel info = new AskModel();
				try {
					Gson mGson = new Gson();
					info = mGson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), AskModel.class);

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (info != null) {
					// Types "3" and "2" both open NewsActivity, while a type such as "6", or null,
					// leaves i null.
					if ("3".equals(info.getType())) {// 系统
						i = new Intent(context, NewsActivity.class);
					}else if ("2".equals(info.getType())) {// 订单
						i = new Intent(context, NewsActivity.class);
					}else if ("1".equals(info.getType())) {// 问诊
						i = new Intent(context, AskTalkActivity.class);
					}else if ("5".equals(info.getType())) {// 绑定一个病人
						i = new Intent(context, PaidPatientActivity.class);
					}else if ("4".equals(info.getType())) {// 重新咨询
						i = new Intent(context, MyAskActivity.class);
					}
					if (i != null) {
						// AskModel is Serializable, so the whole parsed payload travels as the
						// "data" extra.
						i.putExtra("data", info);
					}
				}
				// 没有可识别的通知类型时不打开任何页面
				if (i == null) {
					return;
				}
				i.setType("broadcast");
				// A receiver's context is not an Activity, so starting one needs NEW_TASK.
				// setFlags must come first because it replaces every flag; swapping the order
				// would drop CLEAR_TOP.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} else {
				Intent i = new Intent(context, LoginActivity.class);
				i.setType("broadcast");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Reads the notification ID key with getInt and every other key with getString, adding one
		// "\nkey:..., value:..." line for each. An empty bundle gives "" and a non-String value
		// reads as null.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
