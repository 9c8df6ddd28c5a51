package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class Reason implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
