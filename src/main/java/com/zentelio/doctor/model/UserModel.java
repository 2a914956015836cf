/*
 * A doctor profile used both as a parsed server reply and as a form the app fills in. IDs,
 * passwords, schedule strings and the verification code have setters. The names returned with some
 * IDs, the certificate images, the lists and the status are read-only. Because the class is
 * Serializable and holds everything in one object, storing it keeps the password fields and the
 * local remPsw flag together with the profile.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录用户（医生）信息，保存在SharedPreferences的key_userinfo
 */
public class UserModel implements Serializable {
	/**
	 * Location, department, hospital and position each pair an id with a display name. For area,
	 * city, province and outpatient only the id has a setter, so after a new choice the name
	 * changes only when fresh data is parsed.
	 */
	private String areaid;
	private String areaname;
	private String cerimg;
	private String cityid;
	private String cityname;
	/**
	 * datetypes, timeinfos and timetypes are single strings with setters; how they split into
	 * slots is decided outside this class.
	 */
	private String datetypes;
	private String departmentid;
	private String departmentname;
	private String departmentphone;
	private String descr;
	private String doctorlicense;
	private String doctornum;
	private String headimg;
	private String hospitalid;
	private String hospitalname;
	private String identificationcard;
	private String idimg;
	private String mobile;
	/**
	 * outpatientList and specilityList have only getters and return the stored lists, so they
	 * change only through those lists or by parsing new data.
	 */
	private ArrayList<DateModel> outpatientList;
	private String outpatientid;
	private String outpatientname;
	private String positionid;
	private String positionname;
	private String proviceid;
	private String provicename;
	/**
	 * pswd and pswd1 are plain string fields with setters; nothing here compares them.
	 */
	private String pswd; // 密码
	private String pswd1; // 确认密码
	private String qrimg;
	private String specialityids;
	private ArrayList<SpecilityModel> specilityList;
	private String timeinfos;
	private String timetypes;
	private String userid;
	private String username;
	private String userrealname;
	private String usersex;
	private String verificationcode;
	/**
	 * remPsw is false when the parsed data lacks it, and it has to be set with setRemPsw before
	 * the object is stored for the stored copy to keep it.
	 */
	private boolean remPsw; // 记住密码（本地）
	private String bbstoken;
	private String userstatus; // 0:审核中 1:正常 2:锁定

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getCerimg() {
		return cerimg;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getDatetypes() {
		return datetypes;
	}

	public void setDatetypes(String datetypes) {
		this.datetypes = datetypes;
	}

	public String getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public String getDepartmentphone() {
		return departmentphone;
	}

	public void setDepartmentphone(String departmentphone) {
		this.departmentphone = departmentphone;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getDoctorlicense() {
		return doctorlicense;
	}

	public String getDoctornum() {
		return doctornum;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getHospitalid() {
		return hospitalid;
	}

	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getIdentificationcard() {
		return identificationcard;
	}

	public String getIdimg() {
		return idimg;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public ArrayList<DateModel> getOutpatientList() {
		return outpatientList;
	}

	public String getOutpatientid() {
		return outpatientid;
	}

	public void setOutpatientid(String outpatientid) {
		this.outpatientid = outpatientid;
	}

	public String getOutpatientname() {
		return outpatientname;
	}

	public String getPositionid() {
		return positionid;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}

	public String getPositionname() {
		return positionname;
	}

	public void setPositionname(String positionname) {
		this.positionname = positionname;
	}

	public String getProviceid() {
		return proviceid;
	}

	public void setProviceid(String proviceid) {
		this.proviceid = proviceid;
	}

	public String getProvicename() {
		return provicename;
	}

	public String getPswd() {
		return pswd;
	}

	public void setPswd(String pswd) {
		this.pswd = pswd;
	}

	public String getPswd1() {
		return pswd1;
	}

	public void setPswd1(String pswd1) {
		this.pswd1 = pswd1;
	}

	public String getQrimg() {
		return qrimg;
	}

	public String getSpecialityids() {
		return specialityids;
	}

	public void setSpecialityids(String specialityids) {
		this.specialityids = specialityids;
	}

	/**
	 * Returns the stored list itself, so edits through it affect this profile, including any copy
	 * serialized from it later.
	 */
	public ArrayList<SpecilityModel> getSpecilityList() {
		return specilityList;
	}

	public String getTimeinfos() {
		return timeinfos;
	}

	public void setTimeinfos(String timeinfos) {
		this.timeinfos = timeinfos;
	}

	public String getTimetypes() {
		return timetypes;
	}

	public void setTimetypes(String timetypes) {
		this.timetypes = timetypes;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getVerificationcode() {
		return verificationcode;
	}

	public void setVerificationcode(String verificationcode) {
		this.verificationcode = verificationcode;
	}

	public boolean isRemPsw() {
		return remPsw;
	}

	public void setRemPsw(boolean remPsw) {
		this.remPsw = remPsw;
	}

	/**
	 * bbstoken has no setter, so it comes from parsed data.
	 */
	public String getBbstoken() {
		return bbstoken;
	}

	/**
	 * Returns the raw status text; no mapping to a boolean or constant is done here.
	 */
	public String getUserstatus() {
		return userstatus;
	}
}
