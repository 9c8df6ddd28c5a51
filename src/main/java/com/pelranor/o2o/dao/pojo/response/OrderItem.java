package com.pelranor.o2o.dao.pojo.response;

public class OrderItem {

    private String orderNumber;

    private String price;

    private String time;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }
}
