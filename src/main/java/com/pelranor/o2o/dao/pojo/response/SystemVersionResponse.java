/*
 * Serializable version-update record with the same string fields as SystemVersion plus minVersion.
 * Every field is a string set and read directly, with no parsing or checks. Comparing versionCode
 * or minVersion as numbers therefore needs the caller to parse them, and either may be null.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class SystemVersionResponse implements Serializable {

    /**
     * String markers "1" and "0" for isForce. Compare with equals(); a null isForce equals
     * neither.
     */
    public static final String FORCE = "1";
    public static final String NOT_FORCE = "0";

    private String versionCode;
    private String versionName;
    private String download_url;
    private String update_desc;
    private String size;
    private String isForce;
    /**
     * Extra field not in SystemVersion; it defaults to null when absent.
     */
    private String minVersion;

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }


    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }


    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDownload_url() {
        return download_url;
    }


    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public String getUpdate_desc() {
        return update_desc;
    }


    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }


    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getIsForce() {
        return isForce;
    }
}
