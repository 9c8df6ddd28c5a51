package com.pelranor.o2o.dao.pojo.response;

public class GetCartCountReponse {

    private int count;

    public int getCount() {
        return count;
    }
}
