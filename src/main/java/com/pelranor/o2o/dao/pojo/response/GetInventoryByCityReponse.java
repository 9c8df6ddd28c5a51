/*
 * Returns one available-stock count for a city query; the int reads 0 when never set, so zero
 * stock and a missing value look alike.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class GetInventoryByCityReponse implements Serializable{

    private int ableCount;

    public int getAbleCount() {
        return ableCount;
    }

    public void setAbleCount(int ableCount) {
        this.ableCount = ableCount;
    }

    @Override
    public String toString() {
        return "GetInventoryByCityReponse{" +
                "ableCount=" + ableCount +
                '}';
    }
}
