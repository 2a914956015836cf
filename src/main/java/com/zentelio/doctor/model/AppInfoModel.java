/*
 * Holds the text of an info page in a single read-only field.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 关于我们等信息页内容
 */
public class AppInfoModel implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}
}
