/*
 * Second-level food category. id and name are fixed at construction, while num holds the chosen
 * portion and can change through setNum.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 食物分类（第二层），num为所选份量（克）
 */
public class CategoryItemModel implements Serializable {
	private int id;
	private String name;
	/**
	 * Stays 0 until setNum is called.
	 */
	private int num;

	public CategoryItemModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
