/*
 * One list of patients with count and totalCount, both strings. list holds MyPatientModel entries
 * and stays null until it is filled.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 患者列表及人数
 */
public class MyInvitePatientModel implements Serializable {
	private String count;
	private List<MyPatientModel> list;
	private String totalCount;

	public String getCount() {
		return count;
	}

	public List<MyPatientModel> getList() {
		return list;
	}

	public String getTotalCount() {
		return totalCount;
	}
}
