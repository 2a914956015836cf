/*
 * A medical-report record with dozens of string fields, one per item in the reply, each with a
 * getter. There are no setters, so instances come from deserialization and change afterwards only
 * through the list returned by getPicList. No value is parsed or checked here: numeric results,
 * dates and yes/no markers all stay as the text received, and missing entries read as null, which
 * the screen has to handle.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 病历报告
 */
public class ReportModel implements Serializable {
	/**
	 * The date-like fields, such as checkdate, startdate and birthday, are kept as plain text, and
	 * any parsing or formatting is left to the caller.
	 */
	private String adddate;
	private String ana;
	private String ancac;
	private String ancampo;
	private String ancap;
	private String ancapr3;
	private String birthday;
	private String blood;
	private String bpc;
	private String bun;
	private String bxbdl;
	private String bxbdx;
	private String c3;
	private String c4;
	private String ca;
	private String checkdate;
	private String cl;
	private String co2cp;
	private String cr;
	private String dieasename;
	private String email;
	private String enads;
	private String enasm;
	private String enassb;
	private String enassoa;
	private String fzjc;
	private String gxdl;
	private String gxdx;
	private String hb;
	private String hct;
	private String hxbdl;
	private String hxbdx;
	/**
	 * Marker fields such as ishistory, issz and isyd are raw strings with no boolean getter,
	 * unlike PostModel and PostsListModel, so callers compare their values explicitly.
	 */
	private String ishistory;
	private String issz;
	private String isyd;
	private String k;
	private String ldlc;
	private String lefts;
	private String lga;
	private String lge;
	private String lgg;
	private String lgm;
	private String mg;
	/**
	 * Contact details (mobile, email, qqno, wechatno) sit in the same object as the report data
	 * and go wherever the object is serialized or passed.
	 */
	private String mobile;
	private String na;
	private String nbz;
	private String ndb;
	private String ndbdl;
	private String nhxbyxl;
	private String p;
	private String phvalue;
	/**
	 * Declared as ArrayList rather than List. Java serialization of a report also walks this list,
	 * so its ImageModel elements must be serializable for that to succeed.
	 */
	private ArrayList<ImageModel> picList;
	private String qqno;
	private String rights;
	private String rmc;
	private String startdate;
	private String szbw;
	private String tc;
	private String tg;
	private String ua;
	private String userrealname;
	private String usersex;
	private String wbc;
	private String wechatno;
	private String weight;
	private String ydwz;
	private String yxdl;
	private String yxdx;

	/**
	 * Every getter below returns its field unchanged; none converts units or trims text.
	 */
	public String getAdddate() {
		return adddate;
	}

	public String getAna() {
		return ana;
	}

	public String getAncac() {
		return ancac;
	}

	public String getAncampo() {
		return ancampo;
	}

	public String getAncap() {
		return ancap;
	}

	public String getAncapr3() {
		return ancapr3;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBlood() {
		return blood;
	}

	public String getBpc() {
		return bpc;
	}

	public String getBun() {
		return bun;
	}

	public String getBxbdl() {
		return bxbdl;
	}

	public String getBxbdx() {
		return bxbdx;
	}

	public String getC3() {
		return c3;
	}

	public String getC4() {
		return c4;
	}

	public String getCa() {
		return ca;
	}

	public String getCheckdate() {
		return checkdate;
	}

	public String getCl() {
		return cl;
	}

	public String getCo2cp() {
		return co2cp;
	}

	public String getCr() {
		return cr;
	}

	public String getDieasename() {
		return dieasename;
	}

	public String getEmail() {
		return email;
	}

	public String getEnads() {
		return enads;
	}

	public String getEnasm() {
		return enasm;
	}

	public String getEnassb() {
		return enassb;
	}

	public String getEnassoa() {
		return enassoa;
	}

	public String getFzjc() {
		return fzjc;
	}

	public String getGxdl() {
		return gxdl;
	}

	public String getGxdx() {
		return gxdx;
	}

	public String getHb() {
		return hb;
	}

	public String getHct() {
		return hct;
	}

	public String getHxbdl() {
		return hxbdl;
	}

	public String getHxbdx() {
		return hxbdx;
	}

	public String getIshistory() {
		return ishistory;
	}

	public String getIssz() {
		return issz;
	}

	public String getIsyd() {
		return isyd;
	}

	public String getK() {
		return k;
	}

	public String getLdlc() {
		return ldlc;
	}

	public String getLefts() {
		return lefts;
	}

	public String getLga() {
		return lga;
	}

	public String getLge() {
		return lge;
	}

	public String getLgg() {
		return lgg;
	}

	public String getLgm() {
		return lgm;
	}

	public String getMg() {
		return mg;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNa() {
		return na;
	}

	public String getNbz() {
		return nbz;
	}

	public String getNdb() {
		return ndb;
	}

	public String getNdbdl() {
		return ndbdl;
	}

	public String getNhxbyxl() {
		return nhxbyxl;
	}

	public String getP() {
		return p;
	}

	public String getPhvalue() {
		return phvalue;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in every later read; it may be
	 * null if the data had no such field.
	 */
	public ArrayList<ImageModel> getPicList() {
		return picList;
	}

	public String getQqno() {
		return qqno;
	}

	public String getRights() {
		return rights;
	}

	public String getRmc() {
		return rmc;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getSzbw() {
		return szbw;
	}

	public String getTc() {
		return tc;
	}

	public String getTg() {
		return tg;
	}

	public String getUa() {
		return ua;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public String getUsersex() {
		return usersex;
	}

	public String getWbc() {
		return wbc;
	}

	public String getWechatno() {
		return wechatno;
	}

	public String getWeight() {
		return weight;
	}

	public String getYdwz() {
		return ydwz;
	}

	public String getYxdl() {
		return yxdl;
	}

	public String getYxdx() {
		return yxdx;
	}
}
