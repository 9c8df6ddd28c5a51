package com.pelranor.o2o.dao.pojo.response;

public class GetBootPageInfoResponse {

    private String id;

    private String name;

    private String title;

    private String imgPath;

    private String url;

    private String type;

    private String objId;

    private String startTime;

    private String endTime;

    private String local_img_patch;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getObjId() {
        return objId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocal_img_patch() {
        return local_img_patch;
    }

    public void setLocal_img_patch(String local_img_patch) {
        this.local_img_patch = local_img_patch;
    }
}
