/*
 * Read-only doctor summary for list rows: price, portrait path, hospital, title, name and a list
 * of specialities.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的医生列表项
 */
public class MyDoctorModel implements Serializable {
	private String adviseprice;
	private String headimg;
	private String hospitalname;
	private String positionname;
	/**
	 * Stays null until it is filled, so row code has to handle a missing list.
	 */
	private List<String> specilityList;
	private String userrealname;

	public String getAdviseprice() {
		return adviseprice;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public String getPositionname() {
		return positionname;
	}

	public List<String> getSpecilityList() {
		return specilityList;
	}

	public String getUserrealname() {
		return userrealname;
	}
}
