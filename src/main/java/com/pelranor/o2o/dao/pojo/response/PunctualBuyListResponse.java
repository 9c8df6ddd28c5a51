/*
 * List response of PreSaleGoodsReponse items for one time slot, carrying the slot range raw and as
 * text, plus a prompt and status text. All four added fields are plain strings passed through as
 * received.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class PunctualBuyListResponse extends BaseListReponse<PreSaleGoodsReponse> implements Serializable {

    private String rangeDate;//时间段
    private String prompt;
    private String rangeDateString;
    private String statusStr;

    public String getRangeDate() {
        return rangeDate;
    }

    public void setRangeDate(String rangeDate) {
        this.rangeDate = rangeDate;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getRangeDateString() {
        return rangeDateString;
    }

    public void setRangeDateString(String rangeDateString) {
        this.rangeDateString = rangeDateString;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
