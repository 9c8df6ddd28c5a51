/*
 * Adds an untyped charge value to BaseRequest's fields; callers must cast what getCharge returns.
 */
package com.pelranor.o2o.dao.pojo;

import com.pelranor.o2o.dao.pojo.request.BaseRequest;

import java.io.Serializable;

public class PayPojo extends BaseRequest implements Serializable{
    private Object charge;

    public Object getCharge() {
        return charge;
    }

    public void setCharge(Object charge) {
        this.charge = charge;
    }
}
