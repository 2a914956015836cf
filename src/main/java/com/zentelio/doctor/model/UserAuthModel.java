/*
 * Carries a single field, userid, with a getter and no setter.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 认证资料提交的返回
 */
public class UserAuthModel implements Serializable {
	private String userid;

	public String getUserid() {
		return userid;
	}
}
