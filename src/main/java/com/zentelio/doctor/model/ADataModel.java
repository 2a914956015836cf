/*
 * Serializable holder of the three lists named in the field comments: categories,
 * category-item-to-element links and elements. Setters store the given list references, and a list
 * never set stays null.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

public class ADataModel implements Serializable {
	private List<CategoryModel> l; //业务分类
	private List<ACateItemEleModel> m; //业务分类项-元素关系
	private List<ElementModel> n; //业务元素

	public List<CategoryModel> getL() {
		return l;
	}

	public void setL(List<CategoryModel> l) {
		this.l = l;
	}

	public List<ACateItemEleModel> getM() {
		return m;
	}

	public void setM(List<ACateItemEleModel> m) {
		this.m = m;
	}

	public List<ElementModel> getN() {
		return n;
	}

	public void setN(List<ElementModel> n) {
		this.n = n;
	}

}
