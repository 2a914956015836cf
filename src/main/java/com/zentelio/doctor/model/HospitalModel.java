/*
 * Hospital with id and name, plus a local select flag for list pickers. All three have setters,
 * and select starts as false.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 医院
 */
public class HospitalModel implements Serializable {
	private String hospitalid;
	private String name;
	private boolean select; // 列表中是否选中（本地）

	public String getHospitalid() {
		return hospitalid;
	}

	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
