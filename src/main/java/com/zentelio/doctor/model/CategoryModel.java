/*
 * First-level food category. The constructor sets only id and name, so l2 stays null until setL2
 * is called.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 食物分类（第一层）
 */
public class CategoryModel implements Serializable {
	private int id;
	private String name;
	private List<CategoryItemModel> l2; // 第二层分类

	public CategoryModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CategoryItemModel> getL2() {
		return l2;
	}

	public void setL2(List<CategoryItemModel> l2) {
		this.l2 = l2;
	}
}
