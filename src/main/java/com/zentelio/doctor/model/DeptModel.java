/*
 * Department with a string id and a name, both changeable through setters.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 科室
 */
public class DeptModel implements Serializable {
	private String departmentid;
	private String name;

	public String getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
