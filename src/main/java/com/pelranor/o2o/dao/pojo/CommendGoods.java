package com.pelranor.o2o.dao.pojo;

/**
 * 推荐商品
 */
public class CommendGoods extends MainGoods {

}
