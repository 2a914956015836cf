/*
 * A brand or model entry whose modelList holds more ProductTypeModel objects, so one class
 * describes a tree; a missing list stays null.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 透析机器品牌及其型号
 */
public class ProductTypeModel implements Serializable {
	private String id;
	private List<ProductTypeModel> modelList;
	private String name;

	public String getId() {
		return id;
	}

	public List<ProductTypeModel> getModelList() {
		return modelList;
	}

	public String getName() {
		return name;
	}
}
