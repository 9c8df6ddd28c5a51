/*
 * Pairs an int index with a title through plain getters and setters.
 */
package com.pelranor.o2o.dao.pojo;

public class FragmentInfo {
	private int Index;
	private String title;
	
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
