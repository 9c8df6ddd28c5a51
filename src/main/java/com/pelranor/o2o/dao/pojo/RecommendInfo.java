package com.pelranor.o2o.dao.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请好友的推荐信息. Parcelable: InviteFriendActivity reads it back with getParcelableExtra.
 */
public class RecommendInfo implements Parcelable {

    private String upMsg;
    private String downMsg;
    private String money;
    private String shareTitle;
    private String shareContent;
    private String url;

    public RecommendInfo() {
    }

    protected RecommendInfo(Parcel in) {
        upMsg = in.readString();
        downMsg = in.readString();
        money = in.readString();
        shareTitle = in.readString();
        shareContent = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upMsg);
        dest.writeString(downMsg);
        dest.writeString(money);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };

    public String getUpMsg() {
        return upMsg;
    }

    public String getDownMsg() {
        return downMsg;
    }

    public String getMoney() {
        return money;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getUrl() {
        return url;
    }
}
