/*
 * Read-only dialysis machine record with identity, model, status and type strings, plus the
 * schedules booked on it. Each schedule carries the date string the calendar adapters match as
 * yyyy-MM-dd.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 透析机器
 */
public class DialysisScheduleMachineModel implements Serializable {
	private String comment;
	private String disease;
	private String id;
	private String model_id;
	private String model_name;
	private List<DialysisScheduleModel> schedules;
	private String show_id;
	private String status;
	private String type;

	public String getComment() {
		return comment;
	}

	public String getDisease() {
		return disease;
	}

	public String getId() {
		return id;
	}

	public String getModel_id() {
		return model_id;
	}

	public String getModel_name() {
		return model_name;
	}

	public List<DialysisScheduleModel> getSchedules() {
		return schedules;
	}

	public String getShow_id() {
		return show_id;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}
}
