/*
 * Holds three order counts for a bill summary: unpaid, awaiting receipt and refund, with plain
 * accessors and no toString.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class GetStatisticsBillReponse implements Serializable {

    /**
     * Counts are Strings, e.g. "3"; Integer.parseInt turns that into 3 but throws on null or empty
     * text.
     */
    private String unpayCount;//待付款

    private String unreceiptCount;//待收货

    private String refundCount;//退款

    public String getUnpayCount() {
        return unpayCount;
    }

    public void setUnpayCount(String unpayCount) {
        this.unpayCount = unpayCount;
    }

    public String getUnreceiptCount() {
        return unreceiptCount;
    }

    public void setUnreceiptCount(String unreceiptCount) {
        this.unreceiptCount = unreceiptCount;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }
}
