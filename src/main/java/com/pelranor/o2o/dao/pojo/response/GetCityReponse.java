/*
 * Carries a stock-region unit string and a list of CitySelect entries, both null until set, with
 * plain accessors.
 */
package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.CitySelect;

import java.io.Serializable;
import java.util.List;

public class GetCityReponse implements Serializable {


    /**
     * unit   库存地区
     */

    private String unit;

    private List<CitySelect> items;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<CitySelect> getItems() {
        return items;
    }

    public void setItems(List<CitySelect> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "GetCityReponse{" +
                "unit='" + unit + '\'' +
                ", items=" + items +
                '}';
    }
}
