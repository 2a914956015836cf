// Stand-in for the EaseMob chat SDK: sign-in that succeeds, and conversations kept in memory per user name.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 登录总是成功，回调在主线程上投递 */
	public void login(String username, String password, final EMCallBack callback) {
		// Takes any name and password and never calls onError, unlike EaseMob, whose login checks
		// them with the chat server and can fail.
		currentUser = username;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void logout() {
		currentUser = null;
	}

	/** 当前登录的用户名，未登录为 null */
	public String getCurrentUser() {
		return currentUser;
	}

	/** 与该用户的会话，没有则新建 */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** 发送：消息加入与接收方的会话，随即回调成功 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		getConversation(message.getTo()).addMessage(message, false);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** 收到一条消息（代替聊天服务器的推送）：加入与发送方的会话，未读数加一 */
	public void receiveMessage(EMMessage message) {
		getConversation(message.getFrom()).addMessage(message, true);
	}
}
