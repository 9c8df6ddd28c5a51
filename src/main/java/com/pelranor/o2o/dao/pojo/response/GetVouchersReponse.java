package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.Vouchers;

public class GetVouchersReponse extends Vouchers {

    private String receiveId;

    public String getReceiveId() {
        return receiveId;
    }
}
