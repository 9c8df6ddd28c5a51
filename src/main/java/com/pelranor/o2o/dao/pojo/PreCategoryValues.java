package com.pelranor.o2o.dao.pojo;

import android.support.v4.app.Fragment;

import com.pelranor.o2o.dao.pojo.response.PreCategory;

public class PreCategoryValues {

    private PreCategory category;
    private Fragment fragment;

    public PreCategory getCategory() {
        return category;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setCategory(PreCategory category) {
        this.category = category;
    }
}
