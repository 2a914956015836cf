/*
 * Serializable record of one patient's evaluation of a consultation, linked by acskey and
 * patientid, with the patient's avatar parts and display name. Each value is a String stored
 * unchanged, and nothing here checks that the avatar identifier, name and size belong together.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

public class EvaluationModel implements Serializable {
	private  String acskey;// 问诊主流水
	private  String adddate; // 提交时间
	private  String content; // 评价内容
	/**
	 * An unexpected code is stored as-is, and a missing one leaves this null. Comparing with
	 * "1".equals(getEvaltype()) handles both without throwing.
	 */
	private  String evaltype; // 评价类型 1：满意 2：一般 3：不满意
	private  String headimg; // 患者头像标识
	private  String headname; // 患者头像名称
	private  String headsite; // 患者头像大小
	private  String patientid; // 患者代码
	private  String userrealname; // 患者姓名
	public String getAcskey() {
		return acskey;
	}
	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getEvaltype() {
		return evaltype;
	}
	public void setEvaltype(String evaltype) {
		this.evaltype = evaltype;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getHeadname() {
		return headname;
	}
	public void setHeadname(String headname) {
		this.headname = headname;
	}
	public String getHeadsite() {
		return headsite;
	}
	public void setHeadsite(String headsite) {
		this.headsite = headsite;
	}
	public String getPatientid() {
		return patientid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public String getUserrealname() {
		return userrealname;
	}
	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}
	
}
