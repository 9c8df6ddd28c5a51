/*
 * Serializable carrier for the single after-sale id string returned on submission, with toString
 * for logging.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class SubmitAfterSaleReponse implements Serializable{
	private String afterSalesId;

	public String getAfterSalesId() {
		return afterSalesId;
	}

	public void setAfterSalesId(String afterSalesId) {
		this.afterSalesId = afterSalesId;
	}

	@Override
	public String toString() {
		return "SubmitAfterSaleReponse{" +
				"afterSalesId='" + afterSalesId + '\'' +
				'}';
	}
}
