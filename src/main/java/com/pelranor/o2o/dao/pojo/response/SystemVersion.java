/*
 * Serializable version-update record with string fields for version code and name, download
 * address, update text, size and a force flag. All values are plain strings, so any numeric
 * comparison of versions needs parsing by the caller.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class SystemVersion implements Serializable{
	/**
	 * Hold "1" and "0". Since isForce is a String, matching it against these needs equals(), not
	 * ==, and null matches neither.
	 */
	public static final String FORCE = "1";
	public static final String NOT_FORCE = "0";

	private String versionCode;
	private String versionName;
	private String download_url;
	private String update_desc;
	private String size;
	private String isForce;

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionCode() {
		return versionCode;
	}


	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}


	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getDownload_url() {
		return download_url;
	}


	public void setUpdate_desc(String update_desc) {
		this.update_desc = update_desc;
	}

	public String getUpdate_desc() {
		return update_desc;
	}


	public void setSize(String size) {
		this.size = size;
	}

	public String getSize() {
		return size;
	}


	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getIsForce() {
		return isForce;
	}
}
