/*
 * Carries one activity's display data: image path, title, description, start and end times kept as
 * strings, a countdown, a status flag and a list of ActivityDetailItem entries. The constants give
 * named values for activityStatus and isAPPTime, but the setters accept any int without checking.
 * leftSecond is stored as seconds until setSecondToMillion rescales it in place.
 */
package com.pelranor.o2o.dao.pojo;

import java.util.List;

public class ActivityDetail {

	/**
	 * Named values for activityStatus.
	 */
	public static final int NOT_BEGIN = 0;
	public static final int START = 1;
	public static final int END = 2;

	/**
	 * Named values for isAPPTime, following the field's 0/1 meaning.
	 */
	public static final int SHOW_APP_TIME = 1;
	public static final int NOT_SHOW_TIME = 0;

	/**
	 * 活动图片
	 */
	private String imgPath;
	/**
	 * 活动描述
	 */
	private String description;
	/**
	 * 活动开始时间
	 */
	private String startTime;
	/**
	 * 活动结束时间
	 */
	private String endTime;
	/**
	 * 活动剩余时间
	 */
	private long leftSecond;
	/**
	 * 活动明细项
	 */
	private List<ActivityDetailItem> items;

	/**
	 * 活动时间是否在APP上显示 0 不显示 1显示
	 */
	private int isAPPTime;
	/**
	 * 活动标题
	 */
	private String activityTitle;
	/**
	 * 活动状态 NOT_BEGIN / START / END
	 */
	private int activityStatus;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(int activityStatus) {
		this.activityStatus = activityStatus;
	}

	public int getIsAPPTime() {
		return isAPPTime;
	}

	public void setIsAPPTime(int isAPPTime) {
		this.isAPPTime = isAPPTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ActivityDetailItem> getItems() {
		return items;
	}

	public void setItems(List<ActivityDetailItem> items) {
		this.items = items;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getLeftSecond() {
		return leftSecond;
	}

	public void setLeftSecond(long leftSecond) {
		this.leftSecond = leftSecond;
	}

	/**
	 * getPicPath and setPicPath read and write the same imgPath field as getImgPath and
	 * setImgPath, so a value set through either pair is seen through the other.
	 */
	public String getPicPath() {
		return imgPath;
	}

	public void setPicPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		return "ActivityDetail{" +
				"imgPath='" + imgPath + '\'' +
				", description='" + description + '\'' +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", leftSecond=" + leftSecond +
				", items=" + items +
				", isAPPTime=" + isAPPTime +
				", activityTitle='" + activityTitle + '\'' +
				", activityStatus=" + activityStatus +
				'}';
	}

	/**
	 * Multiplies leftSecond by 1000 in place, e.g. 90 becomes 90000. A second call multiplies
	 * again (90000 becomes 90000000), so call it once per value set through setLeftSecond.
	 */
	public void setSecondToMillion(){
		this.leftSecond = this.leftSecond * 1000L;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
}
