/*
 * Groups the counters of a user's order and message summary, including unpaid, unreceived and
 * unread, plus a separate unread count for presales, with toString for logging. Each counter is a
 * String as received, so callers parse it before comparing or adding.
 */
package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

/**
 * 统计账单
 */
public class StatisticsBill implements Serializable {

    /**
     * Strings rather than ints, so an empty or non-numeric value passes through unchanged. Any
     * parsing, and the NumberFormatException it can raise, happens in the caller.
     */
    private String unpay;
    private String unreceipt;
    private String back;
    private String rob;
    private String unread;
    private String preUnread; // 预售未读

    public String getPreUnread() {
        return preUnread;
    }

    public void setPreUnread(String preUnread) {
        this.preUnread = preUnread;
    }

    public String getUnpay() {
        return unpay;
    }

    public void setUnpay(String unpay) {
        this.unpay = unpay;
    }

    public String getUnreceipt() {
        return unreceipt;
    }

    public void setUnreceipt(String unreceipt) {
        this.unreceipt = unreceipt;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getRob() {
        return rob;
    }

    public void setRob(String rob) {
        this.rob = rob;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        return "StatisticsBill [unpay=" + unpay + ", unreceipt=" + unreceipt + ", back=" + back + ", rob=" + rob
                + ", unread=" + unread + ", preUnread=" + preUnread + "]";
    }

}
