/*
 * Unread counts by category, kept as ints, so a field absent from the data reads as 0 rather than
 * null; there are only getters.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 各类未读数
 */
public class UnReadModel implements Serializable {
	private int attentionDoctorNotReadCount;
	private int friendDoctorNotReadCount;
	private int messagecount;
	private int payDoctorNotReadCount;
	private int unreadcount;

	public int getAttentionDoctorNotReadCount() {
		return attentionDoctorNotReadCount;
	}

	public int getFriendDoctorNotReadCount() {
		return friendDoctorNotReadCount;
	}

	public int getMessagecount() {
		return messagecount;
	}

	public int getPayDoctorNotReadCount() {
		return payDoctorNotReadCount;
	}

	public int getUnreadcount() {
		return unreadcount;
	}
}
