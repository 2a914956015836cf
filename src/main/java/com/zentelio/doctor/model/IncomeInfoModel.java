/*
 * Serializable income summary for one doctorid, holding counts and amounts for advise and message
 * items plus questionmoney. Every value is a String as received and no arithmetic happens here.
 * For example, adviserealmoney is not derived from advisemoney, and a caller summing amounts must
 * parse each one first.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

public class IncomeInfoModel implements Serializable {

	private String advisecount;
	private String advisemoney;
	/**
	 * Separate from advisemoney; setting one never changes the other, so each is set on its own to
	 * keep them consistent.
	 */
	private String adviserealmoney;
	private String doctorid;
	private String messagecount;
	private String messagemoney;
	private String messagerealmoney;
	/**
	 * Stands alone with no count field, unlike the advise and message groups, which each have a
	 * count.
	 */
	private String questionmoney;

	public String getAdvisecount() {

		return advisecount;

	}

	public void setAdvisecount(String advisecount) {

		this.advisecount = advisecount;

	}

	public String getMessagecount() {

		return messagecount;

	}

	public void setMessagecount(String messagecount) {

		this.messagecount = messagecount;

	}

	public String getAdvisemoney() {

		return advisemoney;

	}

	public void setAdvisemoney(String advisemoney) {

		this.advisemoney = advisemoney;

	}

	public String getMessagemoney() {

		return messagemoney;

	}

	public void setMessagemoney(String messagemoney) {

		this.messagemoney = messagemoney;

	}

	public String getAdviserealmoney() {

		return adviserealmoney;

	}

	public void setAdviserealmoney(String adviserealmoney) {

		this.adviserealmoney = adviserealmoney;

	}

	public String getMessagerealmoney() {

		return messagerealmoney;

	}

	public void setMessagerealmoney(String messagerealmoney) {

		this.messagerealmoney = messagerealmoney;

	}

	public String getDoctorid() {

		return doctorid;

	}

	public void setDoctorid(String doctorid) {

		this.doctorid = doctorid;

	}

	public String getQuestionmoney() {

		return questionmoney;

	}

	public void setQuestionmoney(String questionmoney) {

		this.questionmoney = questionmoney;

	}

}
