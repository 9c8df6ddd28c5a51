package com.pelranor.o2o.dao.pojo;

import com.umeng.socialize.media.UMImage;

public class ShareData {

    private String title;
    private String content;
    private String url;
    private UMImage umImage;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public UMImage getUmImage() {
        return umImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUmImage(UMImage umImage) {
        this.umImage = umImage;
    }
}
