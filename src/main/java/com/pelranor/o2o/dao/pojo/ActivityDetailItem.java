package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class ActivityDetailItem implements Serializable {

    private String activityId;
    private String goodsId;
    private String imgPath;

    public String getActivityId() {
        return activityId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImgPath() {
        return imgPath;
    }
}
