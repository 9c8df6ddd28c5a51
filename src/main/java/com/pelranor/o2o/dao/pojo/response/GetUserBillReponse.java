package com.pelranor.o2o.dao.pojo.response;

import java.util.List;

public class GetUserBillReponse {

    private String totalSum;

    private String totalMonth;

    private List<OrderItem> orderList;

    public String getTotalSum() {
        return totalSum;
    }

    public String getTotalMonth() {
        return totalMonth;
    }

    public List<OrderItem> getOrderList() {
        return orderList;
    }
}
