package com.pelranor.o2o.dao.pojo.response;

public class BottomNavigationBarItem {

    private int index;

    private String title;

    private String type;

    private String imgPath;

    private String imgPath2;

    private String picPath1Local;

    private String picPath2Local;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImgPath2() {
        return imgPath2;
    }

    public String getPicPath1Local() {
        return picPath1Local;
    }

    public void setPicPath1Local(String picPath1Local) {
        this.picPath1Local = picPath1Local;
    }

    public String getPicPath2Local() {
        return picPath2Local;
    }

    public void setPicPath2Local(String picPath2Local) {
        this.picPath2Local = picPath2Local;
    }
}
