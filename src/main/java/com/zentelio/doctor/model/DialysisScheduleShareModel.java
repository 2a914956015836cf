/*
 * A colleague a schedule can be shared with. Name and ids are read-only, and only the local
 * selected flag changes.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 可共享排班的同事
 */
public class DialysisScheduleShareModel implements Serializable {
	private String name;
	private String share_id;
	private String uid;
	private boolean selected; // 列表中是否选中（本地）

	public String getName() {
		return name;
	}

	public String getShare_id() {
		return share_id;
	}

	public String getUid() {
		return uid;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
