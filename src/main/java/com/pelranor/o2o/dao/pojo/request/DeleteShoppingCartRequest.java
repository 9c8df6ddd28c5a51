package com.pelranor.o2o.dao.pojo.request;

public class DeleteShoppingCartRequest extends BaseRequest {

    private String uid;

    private String type;

    private String carId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
