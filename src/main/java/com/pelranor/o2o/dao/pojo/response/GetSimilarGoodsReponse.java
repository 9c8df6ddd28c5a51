/*
 * Wraps the list of SimilarGoodsItem entries, with a toString printing the list through each
 * item's own toString.
 */
package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.new_system.SimilarGoodsItem;

import java.io.Serializable;
import java.util.List;

public class GetSimilarGoodsReponse implements Serializable {

    private List<SimilarGoodsItem> items;

    public List<SimilarGoodsItem> getItems() {
        return items;
    }

    public void setItems(List<SimilarGoodsItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "GetSimilarGoodsReponse{" +
                "items=" + items +
                '}';
    }
}
