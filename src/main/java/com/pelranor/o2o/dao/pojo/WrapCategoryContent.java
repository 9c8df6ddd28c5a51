/*
 * Wraps one section of category content. viewType tells which payload applies: the category list
 * for 0, or the goods list for 1 and 2, the latter for package goods. A label name goes with it.
 */
package com.pelranor.o2o.dao.pojo;

import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;

import java.util.List;

/**
 * 包裹类型数据
 */
public class WrapCategoryContent {

    private List<Category> cateGories; // 新版分类集合

    /**
     * The field name starts with a capital letter, so the setter assigns it without this; the
     * parameter labelName differs only in case.
     */
    private String LabelName;

    /**
     * An unset value defaults to 0, which reads as the category type.
     */
    private int viewType;           //viewType : 0 分类 1 商品 2 商品套餐

    private List<GoodsReponse> goodses;


    public List<Category> getCateGories() {
        return cateGories;
    }

    public void setCateGories(List<Category> cateGories) {
        this.cateGories = cateGories;
    }

    public String getLabelName() {
        return LabelName;
    }

    public void setLabelName(String labelName) {
        LabelName = labelName;
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<GoodsReponse> getGoodses() {
        return goodses;
    }

    public void setGoodses(List<GoodsReponse> goodses) {
        this.goodses = goodses;
    }
}
