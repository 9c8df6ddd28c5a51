/*
 * Holds one int count, ableCount, reading 0 when never set; not Serializable and without toString.
 */
package com.pelranor.o2o.dao.pojo.response;

public class GetAbelCountResPonse {

    private int ableCount;

    public int getAbleCount() {
        return ableCount;
    }

    public void setAbleCount(int ableCount) {
        this.ableCount = ableCount;
    }
}
