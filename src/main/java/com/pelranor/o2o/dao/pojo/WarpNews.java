/*
 * Wraps a news message response with list display state: whether the entry is a date heading or a
 * message, whether a header goes above it, and the date shown in that header.
 */
package com.pelranor.o2o.dao.pojo;

import com.pelranor.o2o.dao.pojo.response.GetNewsReponse;

/**
 * @description 消息网络实体类代理类
 *
 */
public class WarpNews extends GetNewsReponse {
	
	private boolean isDate;		//代表这个代理类 是日期类 还是消息类 如果是消息是 item消息需要
	private boolean hasTop;		//是否有头部 需要判断下一个消息与 上一个消息 的日期对比

	private String newData;	//日期，只需要日期，不同的日期，需要展示头部的title
	
	/**
	 * A boolean getter named isDate paired with setDate, so bean-style tools see this property as
	 * "date".
	 */
	public boolean isDate() {
		return isDate;
	}
	public void setDate(boolean isDate) {
		this.isDate = isDate;
	}
    public boolean isHasTop() {
		return hasTop;
	}
	public void setHasTop(boolean hasTop) {
		this.hasTop = hasTop;
	}
	public String getNewData() {
		return newData;
	}
	public void setNewData(String newData) {
		this.newData = newData;
	}

}
