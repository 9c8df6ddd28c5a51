package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class GetVouchersReponse implements Serializable {

    private String receiveId;

    private String title;

    private String amount;

    public String getReceiveId() {
        return receiveId;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }
}
