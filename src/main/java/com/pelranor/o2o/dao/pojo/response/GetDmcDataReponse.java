package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.DmcActivityInfo;

import java.util.List;

public class GetDmcDataReponse {

    private List<DmcActivityInfo> items;

    public List<DmcActivityInfo> getItems() {
        return items;
    }
}
