package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据
 */
public class BaseListReponse<T> implements Serializable {

    private List<T> items;

    private int recordCount;        //总条数

    private String categoryId;

    public List<T> getItems() {
        return items;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
