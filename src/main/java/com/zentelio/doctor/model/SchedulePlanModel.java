/*
 * One dialysis plan text tied to a week_of_month value; both are read-only strings.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 患者透析方案（按月中第几周）
 */
public class SchedulePlanModel implements Serializable {
	private String plan;
	private String week_of_month;

	public String getPlan() {
		return plan;
	}

	public String getWeek_of_month() {
		return week_of_month;
	}
}
