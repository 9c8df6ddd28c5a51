/*
 * List response of Goods items; the two constants are the string flags for a new user ("1") and
 * not ("0").
 */
package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.Goods;

public class NewUserEnGoodsReponse extends BaseListReponse<Goods> {

    public static final String IS_NEW_USER = "1";
    public static final String IS_NOT_NEW_USER = "0";

}
