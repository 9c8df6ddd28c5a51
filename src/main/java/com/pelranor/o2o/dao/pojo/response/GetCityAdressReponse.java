package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.CitySelect;

import java.util.List;

public class GetCityAdressReponse {

    private String unit;

    private List<CitySelect> items;

    public String getUnit() {
        return unit;
    }

    public List<CitySelect> getItems() {
        return items;
    }
}
