/*
 * Sends a platform code and the current version; an unset sysType stays 0, which the legend below
 * reads as iOS, while versionCode stays a String.
 */
package com.pelranor.o2o.dao.pojo.request;

public class GetNewVersionRequest extends BaseRequest {

    private int sysType; // 1为Android 0为IOS
    private String versionCode;

    public int getSysType() {
        return sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
