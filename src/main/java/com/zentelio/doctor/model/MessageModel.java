/*
 * Read-only system message. isread is a string flag, not a boolean, and there is no setter to mark
 * it read locally.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MessageModel implements Serializable {
	private String content;
	private String isread;
	private String messageid;
	private String title;

	public String getContent() {
		return content;
	}

	public String getIsread() {
		return isread;
	}

	public String getMessageid() {
		return messageid;
	}

	public String getTitle() {
		return title;
	}
}
