/*
 * Wraps the time slots of one day; the list stays null until it is filled.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天的出诊/通话时段
 */
public class DateModel implements Serializable {
	private List<TimeModel> timeList;

	public List<TimeModel> getTimeList() {
		return timeList;
	}
}
