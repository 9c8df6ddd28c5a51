/*
 * Pairs an order number with the list of OrderTrade entries under it; both are settable, and the
 * pair is Serializable as one value.
 */
package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderTradeResponse implements Serializable{
    private String orderNo;
    private List<OrderTrade> items;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<OrderTrade> getItems() {
        return items;
    }

    public void setItems(List<OrderTrade> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "OrderTradeResponse{" +
                "orderNo='" + orderNo + '\'' +
                ", items=" + items +
                '}';
    }
}
