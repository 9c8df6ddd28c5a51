package com.pelranor.o2o.dao.pojo.response;

import java.util.List;

public class GetBottomNavigationBarReponse {

    private String startTime;

    private String endTime;

    private List<BottomNavigationBarItem> items;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<BottomNavigationBarItem> getItems() {
        return items;
    }
}
