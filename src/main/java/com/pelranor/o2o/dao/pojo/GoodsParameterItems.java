package com.pelranor.o2o.dao.pojo;

import java.util.List;

public class GoodsParameterItems {

    private String name;
    private List<GoodsParameterValues> values;

    public String getName() {
        return name;
    }

    public List<GoodsParameterValues> getValues() {
        return values;
    }
}
