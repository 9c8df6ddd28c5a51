package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class AttributePOJO implements Serializable {

    private String skuId;
    private String attrNames;
    private String attrValues;
    private String price;
    private String imgPath;
    private String ableCount;

    public String getSkuId() {
        return skuId;
    }

    public String getAttrNames() {
        return attrNames;
    }

    public String getAttrValues() {
        return attrValues;
    }

    public String getPrice() {
        return price;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getAbleCount() {
        return ableCount;
    }
}
