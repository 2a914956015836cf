/*
 * Serializable payout account holder for one doctorid, with bank name and type, card number,
 * identity number, real name and a WeChat ID. Every value is a String stored as given, with no
 * validation or masking.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

public class BankCardModel implements Serializable {
	private String bankname;
	private String banktype;
	private String cardno;
	private String doctorid;
	private String idnumber;
	private String userrealname;
    /**
     * The only underscore-style field, so its accessors are getWechat_no and setWechat_no, and
     * Gson's default naming maps the JSON key wechat_no to it directly.
     */
    private String wechat_no; // 微信号  

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBanktype() {
		return banktype;
	}

	public void setBanktype(String banktype) {
		this.banktype = banktype;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}

	public String getWechat_no() {
		return wechat_no;
	}

	public void setWechat_no(String wechat_no) {
		this.wechat_no = wechat_no;
	}
}
