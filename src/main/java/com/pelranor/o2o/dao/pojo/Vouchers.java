package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class Vouchers implements Serializable {

    private String title;
    private String deadline;
    private String amount;
    private String discount;
    private String status;
    private String type;
    private int lowPrice;

    public String getTitle() {
        return title;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public int getLowPrice() {
        return lowPrice;
    }
}
