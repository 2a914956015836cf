/*
 * Six consultation price settings, each kept as text with a getter only; nothing here parses them
 * as numbers or says which service each slot stands for.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 咨询价格设置
 */
public class PriceModel implements Serializable {
	private String price1;
	private String price2;
	private String price3;
	private String price4;
	private String price5;
	private String price6;

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getPrice3() {
		return price3;
	}

	public String getPrice4() {
		return price4;
	}

	public String getPrice5() {
		return price5;
	}

	public String getPrice6() {
		return price6;
	}
}
