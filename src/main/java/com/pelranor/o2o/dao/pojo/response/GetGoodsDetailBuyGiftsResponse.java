/*
 * Groups a goods section and a coupon section, each pairing a heading string infoStr with its
 * items, plus a list of illustration strings. Both sections are non-static inner classes, so Java
 * code needs an enclosing instance to build one, e.g. response.new GoodsMap(), and a Gooditems
 * needs a GoodsMap the same way. Every list stays null until set, so an unset section differs from
 * an empty one only by null.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.util.List;

//商品详情，底部购买两个购买按钮上面的赠品相关的
public class GetGoodsDetailBuyGiftsResponse {

    private GoodsMap goodsMap;
    private CouponsMap couponsMap;

    private List<String> illustrationList;

    public GoodsMap getGoodsMap() {
        return goodsMap;
    }

    public void setGoodsMap(GoodsMap goodsMap) {
        this.goodsMap = goodsMap;
    }

    public CouponsMap getCouponsMap() {
        return couponsMap;
    }

    public void setCouponsMap(CouponsMap couponsMap) {
        this.couponsMap = couponsMap;
    }

    public List<String> getIllustrationList() {
        return illustrationList;
    }

    public void setIllustrationList(List<String> illustrationList) {
        this.illustrationList = illustrationList;
    }

    public class GoodsMap {

        private String infoStr;
        /**
         * Each goods entry carries just an image path and a title; order in the list is the only
         * ordering kept.
         */
        private List<Gooditems> items;

        public String getInfoStr() {
            return infoStr;
        }

        public void setInfoStr(String infoStr) {
            this.infoStr = infoStr;
        }

        public List<Gooditems> getItems() {
            return items;
        }

        public void setItems(List<Gooditems> items) {
            this.items = items;
        }

        public class Gooditems {
            private String imgPath;

            private String title;

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }


    public class CouponsMap {

        private String infoStr;
        /**
         * Coupon items are bare strings, unlike goods items which pair an image with a title.
         */
        private List<String> items;

        public String getInfoStr() {
            return infoStr;
        }

        public void setInfoStr(String infoStr) {
            this.infoStr = infoStr;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }
    }


}
