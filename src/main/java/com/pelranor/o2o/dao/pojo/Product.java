/*
 * Describes a product offered alongside goods, either an add-on item or a package. It holds a
 * number, a text, a price, and an image kept three ways: an image string, a Bitmap and a Drawable.
 * The two image objects are transient, so Java serialization carries only the string and the plain
 * fields.
 */
package com.pelranor.o2o.dao.pojo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Product implements Serializable {
	// 商品编号,商品信息,商品金额,商品图标,
	private int product_number;
	private String product_mesg;
	private double product_money;
	private String product_imgStr;
	/**
	 * Transient: after a Serializable round trip, such as passing through an Intent extra, this
	 * field and product_Dimg come back null, and only product_imgStr remains.
	 */
	private transient Bitmap product_img;
	private transient Drawable product_Dimg;
	private boolean isRadio;
	/**
	 * Boxed, so it stays null until set. The constructor sets neither this nor state, and unboxing
	 * getType() or getState() before then throws NullPointerException.
	 */
	private Integer type; // 0附加正常商品,1套餐
	private Integer state; // 如果是套餐0 表示未选 1 表示选

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Takes an int that is autoboxed into the Integer field, so this setter cannot put null back.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public boolean isRadio() {
		return isRadio;
	}

	public void setRadio(boolean isRadio) {
		this.isRadio = isRadio;
	}

	public Drawable getProduct_Dimg() {
		return product_Dimg;
	}

	public void setProduct_Dimg(Drawable product_Dimg) {
		this.product_Dimg = product_Dimg;
	}

	/**
	 * Leaves isRadio false and type and state null. There is no no-argument constructor, so
	 * callers must supply all six values.
	 */
	public Product(int product_number, String product_mesg,
			double product_money, String product_imgStr, Bitmap product_img,
			Drawable product_Dimg) {
		this.product_number = product_number;
		this.product_mesg = product_mesg;
		this.product_money = product_money;
		this.product_imgStr = product_imgStr;
		this.product_img = product_img;
		this.product_Dimg = product_Dimg;
	}

	public int getProduct_number() {
		return product_number;
	}

	public void setProduct_number(int product_number) {
		this.product_number = product_number;
	}

	public String getProduct_mesg() {
		return product_mesg;
	}

	public void setProduct_mesg(String product_mesg) {
		this.product_mesg = product_mesg;
	}

	public double getProduct_money() {
		return product_money;
	}

	public void setProduct_money(double product_money) {
		this.product_money = product_money;
	}

	public String getProduct_ImgStr() {
		return product_imgStr;
	}

	public void setProduct_ImgStr(String product_imgStr) {
		this.product_imgStr = product_imgStr;
	}

	public Bitmap getProduct_Img() {
		return product_img;
	}

	public void setProduct_Img(Bitmap product_img) {
		this.product_img = product_img;
	}

	@Override
	public String toString() {
		return "Product [product_number=" + product_number + ", product_mesg="
				+ product_mesg + ", product_money=" + product_money
				+ ", product_imgStr=" + product_imgStr + ", product_img="
				+ product_img + ", product_Dimg=" + product_Dimg + ", isRadio="
				+ isRadio + ", type=" + type + ", state=" + state + "]";
	}

}
