/*
 * A plain holder of the order that Alipay.pay turns into its order string. Unset strings stay
 * null, and price stays 0.0.
 */
package com.my.hexin.o2.pay;

/**
 * What is paid: the shop's name, a description, the price and the order number.
 */
public class PayInfo {
	private String name;
	private String desc;
	/**
	 * Alipay formats this to two decimals, so digits beyond the second are rounded away in the
	 * order string.
	 */
	private double price;
	private String orderNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
}
