package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.new_system.Category;

import java.util.List;

public class CategoryReponse {

    private String categoryName;

    private List<Category> items;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Category> getItems() {
        return items;
    }
}
