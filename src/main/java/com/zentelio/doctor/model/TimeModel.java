/*
 * One time slot with day type, time type and description. isselect marks the selection as text, so
 * writing "1" through setIsselect selects the slot and any other value leaves it unselected.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 时段：isselect为1时已选
 */
public class TimeModel implements Serializable {
	private String datetype;
	private String isselect;
	private String timeinfo;
	private String timetype;

	public String getDatetype() {
		return datetype;
	}

	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}

	public String getTimeinfo() {
		return timeinfo;
	}

	public String getTimetype() {
		return timetype;
	}
}
