/*
 * Extends City with a selection flag, meant to hold ITEM_NO_SELECT or ITEM_SELECT, and a unit
 * string shown after the content.
 */
package com.pelranor.o2o.dao.pojo;

public class CitySelect extends City {

	public static final int ITEM_NO_SELECT = 0;
	public static final int ITEM_SELECT = 1;

	/**
	 * 0  不选中   1  选中状态
	 */
	private int select;

	/**
	 * 内容后跟的单位
	 */
	private String unit;
	
	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Prints this class's two fields first, then appends City's toString after the closing brace.
	 */
	@Override
	public String toString() {
		return "CitySelect{" +
				"select=" + select +
				"unit=" + unit +
				'}' + super.toString();
	}
}
