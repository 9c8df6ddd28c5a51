package com.pelranor.o2o.dao.pojo.response;

public class ModifyUserImageRespose {

    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
