/*
 * One booking of a patient on a machine. The calendar adapters group bookings by date, which must
 * read yyyy-MM-dd to match a day cell. The machine calendar shows name, and the patient calendar
 * shows machine_showid.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 透析排班记录
 */
public class DialysisScheduleModel implements Serializable {
	private String date;
	private String machine_id;
	private String machine_showid;
	private String name;
	private String patient_id;
	private String tag;
	private String time;
	private String type;

	public String getDate() {
		return date;
	}

	public String getMachine_id() {
		return machine_id;
	}

	public String getMachine_showid() {
		return machine_showid;
	}

	public String getName() {
		return name;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public String getTag() {
		return tag;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
