/*
 * Read-only income line with price, type and patient name, all strings, so price arithmetic needs
 * parsing first.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 收入明细
 */
public class IncomeDetailModel implements Serializable {
	private String orderprice;
	private String ordertype;
	private String patientname;

	public String getOrderprice() {
		return orderprice;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public String getPatientname() {
		return patientname;
	}
}
