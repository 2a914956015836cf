/*
 * Nutrient with its raw content and its content scaled to a portion. The three-argument
 * constructor leaves newValue at 0 and range null, while the five-argument one fills every field.
 * Only range can change afterwards.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 营养元素及其含量
 */
public class ElementModel implements Serializable {
	private int id;
	private String name;
	private double value; // 含量
	private double newValue; // 按份量换算后的含量
	private String range; // 参考范围

	public ElementModel(int id, String name, double value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public ElementModel(int id, String name, double value, double newValue, String range) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.newValue = newValue;
		this.range = range;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public double getNewValue() {
		return newValue;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
