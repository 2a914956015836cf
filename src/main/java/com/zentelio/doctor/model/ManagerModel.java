/*
 * Serializable record of one patient entry, keyed by id and patientid, with weight, bloodsugar,
 * spressu, dpressu, upd, stoolrecord, recodedate, weightbefore, weightafter and time. Every
 * reading is a String as received, so any chart or comparison parses each one first. Null or empty
 * values stay exactly as set, since no setter checks its input.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

public class ManagerModel implements Serializable {
	private String id;
	private String patientid;
	/**
	 * Stands beside weightbefore and weightafter; nothing here links the three, so the caller
	 * picks which one to show.
	 */
	private String weight;
	private String bloodsugar;
	private String spressu;
	private String dpressu;
	private String upd;
	private String stoolrecord;
	private String recodedate;
	private String weightbefore;
	private String weightafter;
	/**
	 * Kept apart from recodedate; the class never combines them into one timestamp.
	 */
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBloodsugar() {
		return bloodsugar;
	}

	public void setBloodsugar(String bloodsugar) {
		this.bloodsugar = bloodsugar;
	}

	public String getSpressu() {
		return spressu;
	}

	public void setSpressu(String spressu) {
		this.spressu = spressu;
	}

	public String getDpressu() {
		return dpressu;
	}

	public void setDpressu(String dpressu) {
		this.dpressu = dpressu;
	}

	public String getUpd() {
		return upd;
	}

	public void setUpd(String upd) {
		this.upd = upd;
	}

	public String getStoolrecord() {
		return stoolrecord;
	}

	public void setStoolrecord(String stoolrecord) {
		this.stoolrecord = stoolrecord;
	}

	public String getRecodedate() {
		return recodedate;
	}

	public void setRecodedate(String recodedate) {
		this.recodedate = recodedate;
	}

	public String getWeightbefore() {
		return weightbefore;
	}

	public void setWeightbefore(String weightbefore) {
		this.weightbefore = weightbefore;
	}

	public String getWeightafter() {
		return weightafter;
	}

	public void setWeightafter(String weightafter) {
		this.weightafter = weightafter;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
