// Stand-in for the EaseMob chat SDK: a text message.
package com.easemob.chat;

public class EMMessage {

	private String from;
	private String to;
	private String text;
	private long msgTime;

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.msgTime = System.currentTimeMillis();
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
