/*
 * Serializable pair of Strings holding a purchase flag, coded as its comment lists, and an order
 * number, both stored as given.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

public class FoodConsultModel implements Serializable {
	private String isbuy; // 是否购买商品：0 否 1是
	private String orderid; // 订单号
	public String getIsbuy() {
		return isbuy;
	}
	public void setIsbuy(String isbuy) {
		this.isbuy = isbuy;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
