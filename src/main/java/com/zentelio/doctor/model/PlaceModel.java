/*
 * One region entry, with id and name taken from the data, plus a select flag that changes only
 * through setSelect.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 省市区
 */
public class PlaceModel implements Serializable {
	private String areaid;
	private String areaname;
	private boolean select; // 列表中是否选中（本地）

	public String getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
