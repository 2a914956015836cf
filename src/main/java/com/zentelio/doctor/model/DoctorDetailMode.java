/*
 * Doctor detail record. Most fields are read-only strings, but the attention flag, praise flag,
 * praise count and user id have setters, so a page can change them in place. Outpatient and
 * speciality entries come as string lists.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 医生详情
 */
public class DoctorDetailMode implements Serializable {
	private String age;
	private String cityname;
	private String departmentname;
	private String descr;
	private String headimg;
	/**
	 * The attention and praise flags and praisecount are strings, not booleans or ints, so any
	 * arithmetic on the count must parse it first.
	 */
	private String isattention;
	private String ispraise;
	/**
	 * Outpatient names as a list; it stays null until it is filled.
	 */
	private List<String> outpatientList;
	private String outpatientname;
	private String positionname;
	private String praisecount;
	/**
	 * Speciality names as a list; it stays null until it is filled.
	 */
	private List<String> specilityList;
	private String userid;
	private String userrealname;
	private String usersex;

	public String getAge() {
		return age;
	}

	public String getCityname() {
		return cityname;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public String getDescr() {
		return descr;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getIsattention() {
		return isattention;
	}

	public void setIsattention(String isattention) {
		this.isattention = isattention;
	}

	public String getIspraise() {
		return ispraise;
	}

	public void setIspraise(String ispraise) {
		this.ispraise = ispraise;
	}

	public List<String> getOutpatientList() {
		return outpatientList;
	}

	public String getOutpatientname() {
		return outpatientname;
	}

	public String getPositionname() {
		return positionname;
	}

	public String getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(String praisecount) {
		this.praisecount = praisecount;
	}

	public List<String> getSpecilityList() {
		return specilityList;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public String getUsersex() {
		return usersex;
	}
}
