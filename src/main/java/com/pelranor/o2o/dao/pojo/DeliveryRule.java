/*
 * Serializable delivery rule: a rule name, the lowest order price for delivery, the delivery
 * charge, and a free-delivery amount kept as a string. getAmountToDouble parses that string anew
 * on each call when a number is needed.
 */
package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class DeliveryRule implements Serializable {

	/**
	 * 规则名称
	 */
	private String title;
	/**
	 * 最低配送价格
	 */
	private double lowPrice;
	/**
	 * 配送金额
	 */
	private double sendPrice;
	/**
	 * 大于规定价格的限免额度
	 */
	private String amount;

	public String getAmount() {
		return amount;
	}

	/**
	 * Parses amount with Double.parseDouble, e.g. "30.5" gives 30.5; a null amount throws
	 * NullPointerException and non-numeric text throws NumberFormatException.
	 */
	public double getAmountToDouble(){
		return Double.parseDouble(amount);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public double getLowPrice() {
		return lowPrice;
	}
	
	public void setLowPrice(double lowPrice) {
		this.lowPrice = lowPrice;
	}
	
	public double getSendPrice() {
		return sendPrice;
	}
	
	public void setSendPrice(double sendPrice) {
		this.sendPrice = sendPrice;
	}
	
	@Override
	public String toString() {
		return "DeliveryRule [title=" + title + ", lowPrice=" + lowPrice
				+ ", sendPrice=" + sendPrice + ", amount=" + amount + "]";
	} 
}
