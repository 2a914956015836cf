/*
 * Patient row for the doctor's lists. Server fields are strings, including the flags isattention,
 * ismanagerswitch, ispay and isreco. Only patientid, userrealname and the local select flag can
 * change after filling.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 我的患者
 */
public class MyPatientModel implements Serializable {
	private String age;
	private String endtime;
	private String headimg;
	/**
	 * These flags are strings, not booleans, so checks must compare text.
	 */
	private String isattention;
	private String ismanagerswitch;
	private String ispay;
	private String isreco;
	private String orderid;
	private String patientid;
	/**
	 * Kept as plain strings; nothing here parses registerdate or endtime as dates.
	 */
	private String registerdate;
	private String remark;
	private String remarkhospital;
	private String status;
	private String tagname;
	private String tctype;
	private String username;
	private String userrealname;
	private String usersex;
	/**
	 * Starts as false and is changed only through setIsSelect.
	 */
	private boolean select; // 列表中是否选中（本地）

	public String getAge() {
		return age;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getIsattention() {
		return isattention;
	}

	public String getIsmanagerswitch() {
		return ismanagerswitch;
	}

	public String getIspay() {
		return ispay;
	}

	public String getIsreco() {
		return isreco;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public String getRegisterdate() {
		return registerdate;
	}

	public String getRemark() {
		return remark;
	}

	public String getRemarkhospital() {
		return remarkhospital;
	}

	public String getStatus() {
		return status;
	}

	public String getTagname() {
		return tagname;
	}

	public String getTctype() {
		return tctype;
	}

	public String getUsername() {
		return username;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}

	public String getUsersex() {
		return usersex;
	}

	public boolean isSelect() {
		return select;
	}

	/**
	 * The setter for select is named setIsSelect, not setSelect, so code looking for the usual
	 * bean name will not find it.
	 */
	public void setIsSelect(boolean select) {
		this.select = select;
	}
}
