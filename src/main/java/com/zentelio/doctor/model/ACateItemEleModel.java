/*
 * Links a food category item to a nutrient and its content. All three values are strings and have
 * no setters.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 食物分类项-营养元素关系：lid分类项id，nid元素id，v含量
 */
public class ACateItemEleModel implements Serializable {
	private String lid;
	private String nid;
	private String v;

	public String getLid() {
		return lid;
	}

	public String getNid() {
		return nid;
	}

	public String getV() {
		return v;
	}
}
