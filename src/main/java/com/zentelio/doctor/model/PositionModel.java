/*
 * A job-title entry that pairs positionid with its display name; both fields have setters, so code
 * can build one directly.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 职称
 */
public class PositionModel implements Serializable {
	private String name;
	private String positionid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPositionid() {
		return positionid;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
}
