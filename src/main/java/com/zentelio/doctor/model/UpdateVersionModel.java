/*
 * An update-check result; isupdate and qzupdate stay raw strings that callers compare with "1"
 * themselves, while descr and updateurl carry the text and the download address.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 版本更新：isupdate为1需更新，qzupdate为1强制更新
 */
public class UpdateVersionModel implements Serializable {
	private String descr;
	private String isupdate;
	private String qzupdate;
	private String updateurl;

	public String getDescr() {
		return descr;
	}

	public String getIsupdate() {
		return isupdate;
	}

	public String getQzupdate() {
		return qzupdate;
	}

	public String getUpdateurl() {
		return updateurl;
	}
}
