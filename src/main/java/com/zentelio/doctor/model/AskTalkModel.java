/*
 * Holds one message in a consultation chat: the consultation it belongs to, when it was sent,
 * sender and receiver with their avatar parts, its text or picture data, and codes for message
 * type and screen side. All fields are Strings set without checks. Unlike AskModel, the class is
 * not Serializable, so it cannot go whole into an Intent as a Serializable extra.
 */
package com.zentelio.doctor.model;

public class AskTalkModel {
	private String acskey;// 问诊主流水
	private String adddate; // 提交时间
	private String bpicname;// 原始图片名称
	private String bpicsite; // 原始图片大小
	/**
	 * Kept apart from bpicsite; setting one never changes the other.
	 */
	private String bpicsize;
	private String bpicurl; // 原始图片路径
	private String content; // 内容
	private String fromuser; // 发送方
	private String fromusername; // 发送方姓名
	/**
	 * Avatar data comes in three parts per side (identifier, name and size), each set on its own.
	 * A view drawing one avatar reads all three from the same a or b side.
	 */
	private String headimga; // 发送方头像标识 患者头像标识
	private String headimgb; // 接收方头像标识 医生或助理头像标识
	private String headnamea; // 发送方头像名称 患者头像名称
	private String headnameb; // 接收方头像名称 医生或助理头像名称
	private String headsitea; // 发送方头像大小 患者头像大小
	private String headsiteb; // 接收方头像大小 医生或助理头像大小
	/**
	 * Identifies this single message, while acskey names the consultation it belongs to.
	 */
	private String messageid; // 明细流水
	/**
	 * Stored as given, so a code outside those listed is kept without error and any fallback is up
	 * to the caller.
	 */
	private String messagetype;// 消息类型 0：文本 1：图片(png，jpg等) 2:语音(mp3,wmv)）
	/**
	 * This code alone decides the side; nothing here compares fromuser with the current user.
	 */
	private String messdirection;// 消息方向 0：left（from） 1：right（to）（右侧为当前登录人）
	private String tousername;//接收方姓名
	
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
	public String getBpicname() {
		return bpicname;
	}
	public void setBpicname(String bpicname) {
		this.bpicname = bpicname;
	}
	public String getBpicsite() {
		return bpicsite;
	}
	public void setBpicsite(String bpicsite) {
		this.bpicsite = bpicsite;
	}
	public String getBpicsize() {
		return bpicsize;
	}
	public void setBpicsize(String bpicsize) {
		this.bpicsize = bpicsize;
	}
	public String getBpicurl() {
		return bpicurl;
	}
	public void setBpicurl(String bpicurl) {
		this.bpicurl = bpicurl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFromuser() {
		return fromuser;
	}
	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}
	public String getFromusername() {
		return fromusername;
	}
	public void setFromusername(String fromusername) {
		this.fromusername = fromusername;
	}
	public String getHeadimga() {
		return headimga;
	}
	public void setHeadimga(String headimga) {
		this.headimga = headimga;
	}
	public String getHeadimgb() {
		return headimgb;
	}
	public void setHeadimgb(String headimgb) {
		this.headimgb = headimgb;
	}
	public String getHeadnamea() {
		return headnamea;
	}
	public void setHeadnamea(String headnamea) {
		this.headnamea = headnamea;
	}
	public String getHeadnameb() {
		return headnameb;
	}
	public void setHeadnameb(String headnameb) {
		this.headnameb = headnameb;
	}
	public String getHeadsitea() {
		return headsitea;
	}
	public void setHeadsitea(String headsitea) {
		this.headsitea = headsitea;
	}
	public String getHeadsiteb() {
		return headsiteb;
	}
	public void setHeadsiteb(String headsiteb) {
		this.headsiteb = headsiteb;
	}
	public String getMessageid() {
		return messageid;
	}
	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}
	public String getMessagetype() {
		return messagetype;
	}
	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}
	public String getMessdirection() {
		return messdirection;
	}
	public void setMessdirection(String messdirection) {
		this.messdirection = messdirection;
	}
	public String getTousername() {
		return tousername;
	}
	public void setTousername(String tousername) {
		this.tousername = tousername;
	}
}
