package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.Reason;

import java.util.List;

public class GetServiceTypeReponse {

    private String id;

    private String name;

    private List<Reason> reasons;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Reason> getReasons() {
        return reasons;
    }
}
