/*
 * Carries one push operation: a type string, checked against the constants below, plus its content
 * as a Gson JsonElement that can be reused while the operation is handled.
 */
package com.pelranor.o2o.dao.pojo;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * @description 操作类型实体类
 */
public class PushValue implements Serializable {

    public static final String ROB_REMIND = "ROB_REMIND";                       // 抢购提醒
    public static final String ORDER_PAY_SUCCESS = "ORDER_PAY_SUCCESS";     // 订单支付成功

    private String type;        // 操作类型
    /**
     * Kept as a parsed JsonElement, so it can be read as an object, an array or a primitive as the
     * type requires.
     */
    private JsonElement jsonObj; // 内容, 用来在操作的时候复用

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonElement getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(JsonElement jsonObj) {
        this.jsonObj = jsonObj;
    }


    @Override
    public String toString() {
        // Prints jsonObj as its JSON text wrapped in single quotes, or 'null' when unset.
        return "PushValue{" +
                "type='" + type + '\'' +
                ", jsonObj='" + jsonObj + '\'' +
                '}';
    }
}
