/*
 * Read-only patient record for case management. It holds an address with region ids and names,
 * hospital, identity, contact and record fields, all strings except sex. With no setters or
 * constructor, the fields are filled directly, as a deserializer does.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 病例管理中的患者档案
 */
public class CasePatientModel implements Serializable {
	private String addr;
	private String area;
	/**
	 * Each region has an id and a display name: the province through provinceid and provincename,
	 * and the city and area likewise.
	 */
	private String areaname;
	private String birthday;
	private String city;
	private String cityname;
	private String hospitalid;
	private String hospitalname;
	private String idnumber;
	private String medicalrecordnumbe;
	private String medrecodeurl;
	private String mobile;
	private String patientuserid;
	private String provinceid;
	private String provincename;
	private String realname;
	private String remark;
	private String resumeid;
	/**
	 * sex is the only int field; all the others are strings.
	 */
	private int sex;

	public String getAddr() {
		return addr;
	}

	public String getArea() {
		return area;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getCityname() {
		return cityname;
	}

	public String getHospitalid() {
		return hospitalid;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public String getMedicalrecordnumbe() {
		return medicalrecordnumbe;
	}

	public String getMedrecodeurl() {
		return medrecodeurl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPatientuserid() {
		return patientuserid;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public String getRealname() {
		return realname;
	}

	public String getRemark() {
		return remark;
	}

	public String getResumeid() {
		return resumeid;
	}

	public int getSex() {
		return sex;
	}
}
