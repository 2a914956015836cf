/*
 * A first-level specialty group with acskey and typename setters, a local select flag, and
 * childList holding the SpecilityChildModel entries under it; the child list has no setter and is
 * returned as stored.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 擅长（第一层）
 */
public class SpecilityModel implements Serializable {
	private String acskey;
	private ArrayList<SpecilityChildModel> childList;
	private String typename;
	private boolean select; // 列表中是否选中（本地）

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public ArrayList<SpecilityChildModel> getChildList() {
		return childList;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
