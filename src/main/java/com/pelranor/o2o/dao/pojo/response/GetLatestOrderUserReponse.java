package com.pelranor.o2o.dao.pojo.response;

import java.util.List;

public class GetLatestOrderUserReponse {

    private List<LatesOrderUserItem> items;

    public List<LatesOrderUserItem> getItems() {
        return items;
    }
}
