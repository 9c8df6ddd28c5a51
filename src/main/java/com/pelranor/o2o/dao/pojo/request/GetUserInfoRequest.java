/*
 * Holds one uid; accessors are named getId/setId, but the Gson key stays uid.
 */
package com.pelranor.o2o.dao.pojo.request;

public class GetUserInfoRequest extends BaseRequest{
    private String uid;

    public String getId() {
        return uid;
    }

    public void setId(String uid) {
        this.uid = uid;
    }
}
