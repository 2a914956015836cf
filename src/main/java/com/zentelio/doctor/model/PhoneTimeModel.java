/*
 * Holds a price as text plus a list of DateModel slots; getTimeList hands back the stored list,
 * not a copy.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 电话咨询价格及一周时段
 */
public class PhoneTimeModel implements Serializable {
	private String price;
	private List<DateModel> timeList;

	public String getPrice() {
		return price;
	}

	public List<DateModel> getTimeList() {
		return timeList;
	}
}
