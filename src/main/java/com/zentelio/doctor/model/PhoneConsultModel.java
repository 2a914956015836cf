/*
 * Holds one phone-consultation order as six read-only strings. There are no setters, so the values
 * arrive by deserialization, such as the Gson parsing in BaseAsyncTask, and status stays as raw
 * text.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 电话咨询订单
 */
public class PhoneConsultModel implements Serializable {
	private String headimg;
	private String orderid;
	private String ordertime;
	private String patientid;
	private String status;
	private String userrealname;

	public String getHeadimg() {
		return headimg;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getPatientid() {
		return patientid;
	}

	public String getStatus() {
		return status;
	}

	public String getUserrealname() {
		return userrealname;
	}
}
