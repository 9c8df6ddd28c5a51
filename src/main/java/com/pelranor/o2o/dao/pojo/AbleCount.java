/*
 * Serializable holder pairing an int batch-limit flag with the quantity that can be bought,
 * exposed only through plain getters and setters; toString prints both numbers.
 */
package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class AbleCount implements Serializable {

	private int isBatchLimit;
	/**
	 * 可购买的数量
	 */
	private int ableCount;

	public int getIsBatchLimit() {
		return isBatchLimit;
	}

	public void setIsBatchLimit(int isBatchLimit) {
		this.isBatchLimit = isBatchLimit;
	}

	public int getAbleCount() {
		return ableCount;
	}

	public void setAbleCount(int ableCount) {
		this.ableCount = ableCount;
	}

	@Override
	public String toString() {
		return "AbleCount [isBatchLimit=" + isBatchLimit + ", ableCount="
				+ ableCount + "]";
	}

}
