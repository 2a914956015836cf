/*
 * Holds a work type entry as three strings, acskey, name and outpatientid, with plain getters and
 * setters and no validation.
 */
package com.zentelio.doctor.adapter;

public class WorkTypeModel {
	private String acskey;
	private String name;
	private String outpatientid;

	public String getAcskey() {
		return acskey;
	}
	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOutpatientid() {
		return outpatientid;
	}
	public void setOutpatientid(String outpatientid) {
		this.outpatientid = outpatientid;
	}
	
}
