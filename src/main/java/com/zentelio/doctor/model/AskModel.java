/*
 * Serializable consultation record, and the type that PushReceiver parses a push payload's extra
 * JSON into. PushReceiver reads only type from it, then passes the whole object on as the "data"
 * Intent extra. That works because the class and its picList of ImageModel are Serializable. Every
 * field except isCheckDetail is a String that its setter stores unchanged, so codes such as
 * status, isevaluate, isreply and taken are compared as text.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AskModel implements Serializable {
	private String acskey;// 问诊标识
	private String adddate1; // 提交时间（年月日）
	private String doctorid; // 医生ID
	private String doctorname;// 医生真实姓名
	private String headimg; // 患者头像标识
	private String headname;// 患者头像名称
	private String headsite; // 患者头像大小
	private String isevaluate; // 是否评价 0 未评价 1：已评价
	private String patientid; // 患者ID
	private String position;  // 咨询病种
	private String status; // 当前状态值 1:待支付 2:已支付没绑定 3:问诊中（已绑定就诊人）4：已接诊 5:咨询异常终止6:咨询正常结束 '
	private String title; // 问诊标题
	private String titleid; // 问诊类别标识
	/**
	 * A count stored as a String. A null or non-numeric value makes Integer.parseInt throw, so it
	 * needs checking before any arithmetic.
	 */
	private String unreadcount; // 未读消息数量
	private String isreply;// 是否回复， 0：未回复 1：已回复
	/**
	 * PushReceiver matches this against "1" to "5" with String equality. Null or any other value
	 * opens no screen on tap and sends no relay on arrival.
	 */
	private String type;//（1：问诊+ 2：订单+  3：系统+  4：重新回答咨询+ 5：确认绑定就诊人）
	
	private String typename;//（常见疾病，综合）
	private String typeid;//（1，2，3，4,综合是doctorid）
	private String age;
	private String taken;//服药（0，不服药，1，服药）
	private String usersex;
	private String content;
	private String spicname;//头像名字
	private String spicsite;//头像大小
	private String spicurl;//头像图片路径
	/**
	 * ArrayList and ImageModel are both Serializable, which lets the whole model travel as an
	 * Intent extra.
	 */
	private ArrayList<ImageModel> picList;
	
	/**
	 * The only int field, so it reads 0 when never set, while the String fields read null.
	 */
	private int isCheckDetail; // 是否点击查看详情
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<ImageModel> getPicList() {
		return picList;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through this model.
	 */
	public void setPicList(ArrayList<ImageModel> picList) {
		this.picList = picList;
	}
	
	
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsreply() {
		return isreply;
	}

	public void setIsreply(String isreply) {
		this.isreply = isreply;
	}

	public String getSpicname() {
		return spicname;
	}

	public void setSpicname(String spicname) {
		this.spicname = spicname;
	}

	public String getSpicsite() {
		return spicsite;
	}

	public void setSpicsite(String spicsite) {
		this.spicsite = spicsite;
	}

	public String getSpicurl() {
		return spicurl;
	}

	public void setSpicurl(String spicurl) {
		this.spicurl = spicurl;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public String getAdddate1() {
		return adddate1;
	}

	public void setAdddate1(String adddate1) {
		this.adddate1 = adddate1;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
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

	public String getIsevaluate() {
		return isevaluate;
	}

	public void setIsevaluate(String isevaluate) {
		this.isevaluate = isevaluate;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleid() {
		return titleid;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}

	public int getIsCheckDetail() {
		return isCheckDetail;
	}

	public void setIsCheckDetail(int isCheckDetail) {
		this.isCheckDetail = isCheckDetail;
	}

	public String getTaken() {
		return taken;
	}

	public void setTaken(String taken) {
		this.taken = taken;
	}
}
