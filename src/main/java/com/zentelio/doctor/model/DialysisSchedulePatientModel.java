/*
 * Dialysis patient record with its own booking list. Only name, gender and phone have setters;
 * every other field is read-only once filled.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 透析患者
 */
public class DialysisSchedulePatientModel implements Serializable {
	private String comment;
	private String disease;
	private String gender;
	private String id;
	private String name;
	private String phone;
	/**
	 * This patient's bookings. Each carries the date the patient calendar matches and the
	 * machine_showid it displays.
	 */
	private List<DialysisScheduleModel> schedules;
	private String show_id;
	/**
	 * Kept as a plain string; nothing here parses it as a date.
	 */
	private String start_hd_date;
	private String status;

	public String getComment() {
		return comment;
	}

	public String getDisease() {
		return disease;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<DialysisScheduleModel> getSchedules() {
		return schedules;
	}

	public String getShow_id() {
		return show_id;
	}

	public String getStart_hd_date() {
		return start_hd_date;
	}

	public String getStatus() {
		return status;
	}
}
