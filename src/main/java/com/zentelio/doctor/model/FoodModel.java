/*
 * Immutable food entry: id, name and the chosen nutrient's content as a double, all set once in
 * the constructor.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 食物及所选营养元素的含量
 */
public class FoodModel implements Serializable {
	private int id;
	private String name;
	private double num; // 含量

	public FoodModel(int id, String name, double num) {
		this.id = id;
		this.name = name;
		this.num = num;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getNum() {
		return num;
	}
}
