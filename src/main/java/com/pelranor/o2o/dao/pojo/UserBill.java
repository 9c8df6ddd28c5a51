package com.pelranor.o2o.dao.pojo;

import android.text.TextUtils;

import com.pelranor.o2o.utils.MoneyUtils;

import java.io.Serializable;
import java.util.List;

public class UserBill implements Serializable {

    private String totalMonth; // 总本月
    private String totalSum; // 总合计
    private List<Order> orderList; // 订单列表

    public String getTotalMonth() {
        // This getter overwrites the field with its formatted value, so every later call reparses
        // an already formatted string. MoneyUtils.formatMoney output must therefore stay readable by
        // Double.parseDouble. Non-numeric input throws NumberFormatException, while null or empty
        // is returned unchanged.
        if (!TextUtils.isEmpty(totalMonth)) {
            totalMonth = MoneyUtils.formatMoney(Double.parseDouble(totalMonth));
        }

        return totalMonth;
    }

    public void setTotalMonth(String totalMonth) {
        this.totalMonth = totalMonth;
    }

    public String getTotalSum() {
        // This follows the same rewrite-in-place rule as getTotalMonth.
        if (!TextUtils.isEmpty(totalSum)) {
            totalSum = MoneyUtils.formatMoney(Double.parseDouble(totalSum));
        }

        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    /**
     * Values are stored raw here and are formatted only when the getters are called.
     */
    public UserBill(String totalMonth, String totalSum, List<Order> orderList) {
        this.totalMonth = totalMonth;
        this.totalSum = totalSum;
        this.orderList = orderList;
    }

    public UserBill() {
    }

    @Override
    public String toString() {
        // This reads the fields directly, so it shows unformatted amounts until a getter has run.
        return "UserBill [totalMonth=" + totalMonth + ", totalSum=" + totalSum + ", orderList=" + orderList + "]";
    }

}
