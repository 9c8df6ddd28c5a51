/*
 * Pairs a url String with a list of AttributePOJO items; setItems keeps the caller's list
 * reference, so later changes to that list show through getItems.
 */
package com.pelranor.o2o.dao.pojo.new_system;

import com.pelranor.o2o.dao.pojo.AttributePOJO;

import java.io.Serializable;
import java.util.List;

/**
 * @description 规格属性响应接口
 */
public class PropertyResponse implements Serializable {
    private String url;
    private List<AttributePOJO> items;

    public String  getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<AttributePOJO> getItems() {
        return items;
    }

    public void setItems(List<AttributePOJO> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // A null list prints as "null"; otherwise the output depends on each AttributePOJO's own
        // toString.
        return "PropertyResponse{" +
                "url='" + url + '\'' +
                ", items=" + items +
                '}';
    }
}
