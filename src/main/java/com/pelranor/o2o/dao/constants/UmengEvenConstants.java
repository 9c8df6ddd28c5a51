/*
 * Event name strings, grouped by screen with divider comments: home page, shopping cart, product
 * details, classification, flash-sale buying, personal info, presale, wholesale and a few single
 * events. Values are lower-case with underscores and mostly the constant name lower-cased, but not
 * always: HOME_PAGE_FLASH_SAL holds home_page_flash_sale, FALSH_SALE holds flash_sale and PRE_SAL
 * holds pre_sale, so search by value, not by name.
 */
package com.pelranor.o2o.dao.constants;

public class UmengEvenConstants {

    //---------------------------------------首页事件
    public static final String HOME_PAGE = "home_page";
    //首页轮播图
    public static final String HOME_PAGE_CAROUSEL = "home_page_carousel";
    //首页标签
    public static final String HOME_PAGE_LABEL = "home_page_label";
    //首页秒杀
    public static final String HOME_PAGE_FLASH_SAL = "home_page_flash_sale";
    //首页banner2
    public static final String HOME_PAGE_BANNER2 = "home_page_banner2";
    //首页ju te hui
    public static final String HOME_PAGE_JU_TE_HUI = "home_page_ju_te_hui";
    //首页推荐
    public static final String HOME_PAGE_RECOMMEND = "home_page_recommend";
    //首页banner3
    public static final String HOME_PAGE_BANNER3 = "home_page_banner3";
    //首页banner4
    public static final String HOME_PAGE_BANNER4 = "home_page_banner4";
    //---------------------------------购物车事件
    public static final String SHOPPING_CART = "shopping_cart";
    /**
     * Second cart event, named for the home page, kept in the cart group rather than the home page
     * group.
     */
    public static final String SHOPPING_CART_HOMEPAGE = "shopping_cart_homepage";
    //---------------------------------商品详情事件
    public static final String PRODUCT_DETAILS = "product_details";
    // 商品详情优惠券（添加）
    public static final String COUPON = "coupon";
    /**
     * Sits in the product details group after COUPON but has no comment of its own; its value is
     * its name lower-cased.
     */
    public static final String COMMON_GOODS = "common_goods";
    //--------------------------------分类事件
    public static final String CLASSIFICATION = "classification";
    /**
     * Second classification event; the value keeps the _list suffix of its name.
     */
    public static final String CLASSIFICATION_LIST = "classification_list";
    //--------------------------------抢购事件
    public static final String BARLEY_FIELD = "barley_field";
    //抢购Banner
    public static final String BARLEY_FIELD_BANNER = "barley_field_banner";
    /**
     * The next three events share the _activity_home_page suffix and belong to the flash-sale
     * group, ahead of its detail events.
     */
    public static final String COMMON_ACTIVITY_HOME_PAGE = "common_activity_home_page";
    public static final String NEW_USER_ACTIVITY_HOME_PAGE = "new_user_activity_home_page";
    public static final String WHOLESALE_ACTIVITY_HOME_PAGE = "wholesale_activity_home_page";
    //--------------------------------抢购详情事件
    public static final String COMMON_ACTIVITY_DETAIL = "common_activity_detail";
    //--------------------------------个人信息事件
    public static final String MY_INFORMATION = "my_information";
    //---------------------------------热销市场
    public static final String HOT_MARKET = "hot_market";
    //---------------------------------精选
    public static final String FIELD_SELECTION = "field_selection";
    //---------------------------------限时秒杀
    public static final String FALSH_SALE = "flash_sale";
    //---------------------------------特色
    public static final String FEATURED_SALE = "featured_sale";
    //---------------------------------提交订单
    public static final String SETTLEMENT_PAGE = "settlement_page";
    //---------------------------------预售
    public static final String PRE_SAL = "pre_sale";
    /**
     * Value is pre_sale_detail, not pre_sal_detail, matching PRE_SAL's spelled-out value.
     */
    public static final String PRE_SAL_DETAIL = "pre_sale_detail";
    //---------------------------------更多秒杀
    public static final String MORE_PANIC_BUYING = "more_panic_buying";
    //---------------------------------秒杀商品详情
    public static final String PANIC_BUYING_GOODS_DETAIL = "panic_buying_goods_detail";
    //---------------------------------抢购详情
    public static final String PANIC_BUYING_DETAIL = "panic_buying_detail";

    //---------------------------------批发商品详情
    public static final String WHOLESALE_DETAIL = "wholesale_detail";


}
