/*
 * A weekday time slot for the dialysis schedule; working_day, time and name are fixed by the
 * constructor, while selected and type can change afterwards.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 透析排班的星期时段
 */
public class WeekdayModel implements Serializable {
	private int working_day; // 星期几 1-7
	private int time; // 时段 0上午 1下午 2晚上
	private String name; // 星期名称
	private boolean selected;
	private int type; // 透析方式

	/**
	 * No checks are made: a working_day outside 1–7 or a time outside 0–2 is stored as given.
	 */
	public WeekdayModel(int working_day, int time, String name, boolean selected, int type) {
		this.working_day = working_day;
		this.time = time;
		this.name = name;
		this.selected = selected;
		this.type = type;
	}

	public int getWorking_day() {
		return working_day;
	}

	public int getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the flag read by isSelected.
	 */
	public void setIsSelected(boolean selected) {
		this.selected = selected;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
