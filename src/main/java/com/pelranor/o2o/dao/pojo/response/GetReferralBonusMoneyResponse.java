package com.pelranor.o2o.dao.pojo.response;

public class GetReferralBonusMoneyResponse {

    private String title;

    private String subTitle;

    private String imageUrl;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
