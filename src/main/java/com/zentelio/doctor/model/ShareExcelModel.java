/*
 * Two read-only address strings for sharing a schedule sheet, download_url and img_url.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 排班表分享地址
 */
public class ShareExcelModel implements Serializable {
	private String download_url;
	private String img_url;

	public String getDownload_url() {
		return download_url;
	}

	public String getImg_url() {
		return img_url;
	}
}
