package com.pelranor.o2o.dao.pojo.new_system;

import java.util.List;

public class AdvertItems {

    private String number;
    private String name;
    private List<Adverts> adverts;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public List<Adverts> getAdverts() {
        return adverts;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }
}
