/*
 * Declares the Retrofit HTTP endpoints for the shop backend, covering login and accounts, cities,
 * categories, goods and activities, cart, orders, after-sale, coupons, messages and raffles. Each
 * method maps to a POST path resolved against the Retrofit base URL and returns an unexecuted Call
 * whose body is decoded into ResponseData wrapping a typed payload, often a BaseListReponse of
 * items. Request data travels as one already-encoded string named "params": methods marked
 * @FormUrlEncoded send it as a form field in the body, the rest append it to the query string.
 * CallBackImpl consumes Calls of this shape by casting the body to ResponseData and checking its
 * status.
 */
package com.pelranor.o2o.dao.net_new_system;

import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.dao.pojo.OrderTradeResponse;
import com.pelranor.o2o.dao.pojo.PayPojo;
import com.pelranor.o2o.dao.pojo.PreOrRobActivityInfo;
import com.pelranor.o2o.dao.pojo.RecommendInfo;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.new_system.CheckCodeResponse;
import com.pelranor.o2o.dao.pojo.new_system.PropertyAmount;
import com.pelranor.o2o.dao.pojo.new_system.PropertyResponse;
import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.CategoryReponse;
import com.pelranor.o2o.dao.pojo.response.ConfirmOrderReponse;
import com.pelranor.o2o.dao.pojo.response.DrawPrizeUserRecordItem;
import com.pelranor.o2o.dao.pojo.response.DrawSheetItem;
import com.pelranor.o2o.dao.pojo.response.FindPwdResponse;
import com.pelranor.o2o.dao.pojo.response.GeNewsGroupReponse;
import com.pelranor.o2o.dao.pojo.response.GetAbelCountResPonse;
import com.pelranor.o2o.dao.pojo.response.GetAfterSaleDetailReponse;
import com.pelranor.o2o.dao.pojo.response.GetBootPageInfoResponse;
import com.pelranor.o2o.dao.pojo.response.GetBottomNavigationBarReponse;
import com.pelranor.o2o.dao.pojo.response.GetCartCountReponse;
import com.pelranor.o2o.dao.pojo.response.GetCityAdressReponse;
import com.pelranor.o2o.dao.pojo.response.GetCityReponse;
import com.pelranor.o2o.dao.pojo.response.GetCouponCountReponse;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryPriceReponse;
import com.pelranor.o2o.dao.pojo.response.GetDmcActivityDetailReponse;
import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailBuyGiftsResponse;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailReponse;
import com.pelranor.o2o.dao.pojo.response.GetHotWordsReponse;
import com.pelranor.o2o.dao.pojo.response.GetInventoryByCityReponse;
import com.pelranor.o2o.dao.pojo.response.GetLatestOrderUserReponse;
import com.pelranor.o2o.dao.pojo.response.GetNewUserEnjoyBannerReponse;
import com.pelranor.o2o.dao.pojo.response.GetNewsReponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawListResponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.dao.pojo.response.GetReferralBonusMoneyResponse;
import com.pelranor.o2o.dao.pojo.response.GetServiceTypeReponse;
import com.pelranor.o2o.dao.pojo.response.GetShoppingCartGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.GetStatisticsBillReponse;
import com.pelranor.o2o.dao.pojo.response.GetUserAreaReponse;
import com.pelranor.o2o.dao.pojo.response.GetUserBillReponse;
import com.pelranor.o2o.dao.pojo.response.GetUserInfoReponse;
import com.pelranor.o2o.dao.pojo.response.GetUserMessageCountResponse;
import com.pelranor.o2o.dao.pojo.response.GetVouchersReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.IdResponse;
import com.pelranor.o2o.dao.pojo.response.ModifyLoginPwdReponse;
import com.pelranor.o2o.dao.pojo.response.ModifyUserImageRespose;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.dao.pojo.response.PreCategory;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PunctualBuyListResponse;
import com.pelranor.o2o.dao.pojo.response.PunctualBuyTimeItemsResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.dao.pojo.response.ServerTime;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.dao.pojo.response.SubmitAfterSaleReponse;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

interface ApiService {

    // 登录
    @FormUrlEncoded
    @POST("member/login.do")
    Call<ResponseData<GetUserInfoReponse>> login(@Field("params") String params);

    // 注册
    @POST("member/registry.do")
    Call<ResponseData<GetUserInfoReponse>> register(@Query("params") String params);

    // 修改登录密码
    @POST("member/alertPassword.do")
    Call<ResponseData<ModifyLoginPwdReponse>> modifyLoginPwd(@Query("params") String params);

    //设置抢购提醒
    @POST("activity/updatePanicBuyRemind.do")
    Call<ResponseData<IdResponse>> setRobGoodsRemind(@Query("params") String params);

    //获取短信验证码
    @POST("member/sendCode.do")
    Call<ResponseData<CheckCodeResponse>> getCheckCode(@Query("params") String params);

    //找回密码
    @POST("member/resetPassword.do")
    Call<ResponseData<FindPwdResponse>> findPassWord(@Query("params") String params);

    //获取城市集合
    @POST("address/findLevelsCitys.do")
    Call<ResponseData<GetCityAdressReponse>> getAddressDetail(@Query("params") String params);

    //获取二级城市
    @POST("address/findCitys.do")
    Call<ResponseData<GetCityAdressReponse>> getCityAdress(@Query("params") String params);

    //切换城市
    @POST("address/findBuyCitys.do")
    Call<ResponseData<GetCityReponse>> getBuyCitys(@Query("params") String params);

    //获取用户定位城市
    @POST(value = "member/findUserDefaultCity.do")
    Call<ResponseData<GetUserAreaReponse>> getUserArea(@Query(value = "params") String params);

    //获取分类
    @POST(value = "category/commendCategory.do")
    Call<ResponseData<BaseListReponse<CategoryReponse>>> getChildCateGory(@Query(value = "params") String params);

    /**
     * Hits the same path as getChildCateGory but sends no params and decodes the list items as
     * Category instead of CategoryReponse.
     */
    @POST(value = "category/commendCategory.do")
    Call<ResponseData<BaseListReponse<Category>>> getOriginalCategory();

    //获取大家都在买
    @POST(value = "order/getLatestOrderuser.do")
    Call<ResponseData<GetLatestOrderUserReponse>> getLatestOrderuser(@Query(value = "params") String params);

    //广告
    @POST(value = "advert/getAdvertsNew.do")
    Call<ResponseData<BaseListReponse<AdvertItems>>> getAdverts(@Query(value = "params") String params);

    //预告分类
    @POST(value = "activity/findNewPreCategory.do")
    Call<ResponseData<BaseListReponse<PreCategory>>> getPreCategory();

    //预告分类下的商品
    @POST(value = "activity/findNewPredictGoods.do")
    Call<ResponseData<BaseListReponse<PreSaleGoodsReponse>>> getPreRobGoodsList(@Query(value = "params") String params);

    //预告商品详情
    @POST(value = "activity/findPredictGoodsInfo.do")
    Call<ResponseData<PreOrRobActivityInfo>> getPreRobActivityDetail(@Query(value = "params") String params);

    //活动页面商品列表
    @POST(value = "activity/findOrdinaryCommodityList.do")
    Call<ResponseData<BaseListReponse<GoodsReponse>>> getActivityGoods(@Query(value = "params") String params);

    //获取推荐商品
    @POST(value = "commodity/commendCommodities.do")
    Call<ResponseData<BaseListReponse<Goods>>> getCommendGoods(@Query(value = "params") String params);

    //获取相似推荐商品
    @POST(value = "commodity/commendCommodities.do")
    Call<ResponseData<BaseListReponse<GoodsReponse>>> getSimilarGoods(@Query(value = "params") String params);

    //秒杀分类
    @POST(value = "activity/findPanicCategory.do")
    Call<ResponseData<PunctualBuyTimeItemsResponse>> getPunctualBuyTimeItems();

    //秒杀列表
    @POST(value = "activity/findPanicList.do")
    Call<ResponseData<PunctualBuyListResponse>> getPunctualBuyList(@Query(value = "params") String params);

    // 活动页
    @POST(value = "advert/getAdForActivity.do")
    Call<ResponseData<AdActivityResponse>> getAdForActivity(@Query(value = "params") String params);

    //活动专区
    @POST(value = "activity/findActivityBanner.do")
    Call<ResponseData<ActivityDetail>> getActivityDetail(@Query(value = "params") String params);

    //批发商品列表
    @POST(value = "activity/findWholeSaleList.do")
    Call<ResponseData<BaseListReponse<GoodsReponse>>> getWholeSaleList(@Query(value = "params") String params);

    //搜索列表
    @POST(value = "commodity/searchCommodity.do")
    Call<ResponseData<BaseListReponse<SearchGoodsItem>>> searchGoods(@Query(value = "params") String params);

    //搜索热词
    @POST(value = "appUtils/findHotWord.do")
    Call<ResponseData<BaseListReponse<GetHotWordsReponse>>> getHotWords();

    //商品详情
    @POST(value = "activity/findActivityGoodsInfo.do")
    Call<ResponseData<GetGoodsDetailReponse>> getGoodsDetail(@Query(value = "params") String params);

    //获取服务器时间
    @POST(value = "appUtils/findServiceTime.do")
    Call<ResponseData<ServerTime>> getServerTime(@Query(value = "params") String params);

    //获取订单列表
    @POST(value = "order/getOrderList.do")
    Call<ResponseData<BaseListReponse<OrderReponse>>> getOrderList(@Query(value = "params") String params);

    //获取动态活动图
    @POST(value = "activity/findDMCActivity.do")
    Call<ResponseData<GetDmcDataReponse>> getDmcData(@Query(value = "params") String params);

    //获取赠品列表
    @FormUrlEncoded
    @POST(value = "activity/findGiftsMap.do")
    Call<ResponseData<GetGoodsDetailBuyGiftsResponse>> getGiftsMap(@Field(value = "params") String params);

    //动态活动页面详情
    @POST(value = "activity/getActivityDetail.do")
    Call<ResponseData<GetDmcActivityDetailReponse>> getDmcActivityDetail(@Query(value = "params") String params);

    @POST
    Call<ResponseData<GetInventoryByCityReponse>> getInventoryByCity(@Query(value = "params") String params);

    //用户个人资料
    @FormUrlEncoded
    @POST(value = "member/findUserInfo.do")
    Call<ResponseData<GetUserInfoReponse>> getUserInfo(@Field("params") String params);

    //修改用户个人资料
    @POST(value = "member/modifyMemberInfo.do")
    Call<ResponseData<Void>> modifyUserInfo(@Query(value = "params") String params);

    //确认网页扫码登录（扫到的网页地址加用户id）
    @POST
    Call<ResponseData<Void>> scanLogin(@Url String url);

    //修改用户头像
    @POST(value = "member/modifyMemberImage.do")
    Call<ResponseData<ModifyUserImageRespose>> modifyUserImage(@Query(value = "params") String params);

    //获取用户账单信息
    @POST(value = "order/biUserOrder.do")
    Call<ResponseData<GetUserBillReponse>> getUserBill(@Query(value = "params") String params);

    //用户订单状态统计
    @POST(value = "order/getOrderStatusCountByUser.do")
    Call<ResponseData<GetStatisticsBillReponse>> getUserOrderCount(@Query(value = "params") String params);

    //获取购物车商品数
    @POST(value = "shoppingCart/getCartCount.do")
    Call<ResponseData<GetCartCountReponse>> getCartCount(@Query(value = "params") String params);

    //获取购物车列表
    @POST(value = "shoppingCart/getCartList.do")
    Call<ResponseData<BaseListReponse<GetShoppingCartGoodsReponse>>> getShoppingCart(@Query(value = "params") String params);

    //加入购物车
    @POST(value = "shoppingCart/addCart.do")
    Call<ResponseData<Void>> addShoppingCart(@Query(value = "params") String params);

    //删除购物车商品
    @POST(value = "shoppingCart/removeCart.do")
    Call<ResponseData<Void>> deleteShoppingCart(@Query(value = "params") String params);

    //获取确认订单数据
    @FormUrlEncoded
    @POST(value = "order/getConfirmOrderData.do")
    Call<ResponseData<BaseListReponse<ShoppingCartItem>>> getConfirmOrderData(@Field(value = "params") String params);

    //获取启动页广告图
    @POST(value = "advert/startupPage.do")
    Call<ResponseData<BaseListReponse<GetBootPageInfoResponse>>> getBootPage(@Query(value = "params") String params);

    //获取用户收货地址列表
    @POST(value = "memberAddress/findReceiptAddress.do")
    Call<ResponseData<BaseListReponse<GetDeliveryAddressReponse>>> getDeliveryAddress(@Query(value = "params") String params);

    //编辑或保存收货地址
    @POST(value = "memberAddress/editOrSaveReceiptAddress.do")
    Call<ResponseData<IdResponse>> updateGetGoodsAddress(@Query(value = "params") String params);

    //删除收货地址
    @POST(value = "memberAddress/deleteReceiptAddress.do")
    Call<ResponseData<Void>> removeGetGoodsAddress(@Query(value = "params") String params);

    //获取未读消息条数
    @POST(value = "message/findunReadCount.do")
    Call<ResponseData<GetUserMessageCountResponse>> getUserMessageCount(@Query(value = "params") String params);

    //获取消息列表
    @POST(value = "message/userMessSearch.do")
    Call<ResponseData<BaseListReponse<GetNewsReponse>>> getNewsList(@Query(value = "params") String params);

    //获取消息分组列表
    @POST(value = "message/findUserMess.do")
    Call<ResponseData<BaseListReponse<GeNewsGroupReponse>>> getNewsGroupList(@Query(value = "params") String params);

    //提交订单
    @FormUrlEncoded
    @POST(value = "order/toBuy.do")
    Call<ResponseData<ConfirmOrderReponse>> submitOrder(@Field(value = "params") String params);

    /**
     * Takes no params, so the request carries no per-user data; the personal-center menu list the
     * server returns is decoded into GetReferralBonusMoneyResponse items.
     */
    @POST(value = "appUtils/personalCenterMenu.do")
    Call<ResponseData<BaseListReponse<GetReferralBonusMoneyResponse>>> getReferralBonusMoney();

    //优惠券数量
    @FormUrlEncoded
    @POST(value = "coupon/findCouponCount.do")
    Call<ResponseData<GetCouponCountReponse>> getCouponCount(@Field(value = "params") String params);

    //优惠券列表
    @FormUrlEncoded
    @POST(value = "coupon/findCouponList.do")
    Call<ResponseData<BaseListReponse<GetVouchersReponse>>> getVouchersList(@Field(value = "params") String params);

    //兑换优惠券
    @POST(value = "coupon/exchCouponCode.do")
    Call<ResponseData<Void>> checkCouponCode(@Query(value = "params") String params);

    //获取版本号
    @POST(value = "appUtils/detectionSystem.do")
    Call<ResponseData<BaseListReponse<SystemVersionResponse>>> getNewVersion(@Query(value = "params") String params);

    //提交意见反馈
    @POST(value = "feedback/create.do?")
    Call<ResponseData<Void>> sendSuggest(@Query(value = "params") String params);

    //找商品属性
    @POST(value = "commodity/findCommodityAttr.do")
    Call<ResponseData<PropertyResponse>> findGoodsProperty(@Query(value = "params") String params);

    //根据属性获取商品数量
    @POST(value = "commodity/findGoodsPropertyAmount.do")
    Call<ResponseData<PropertyAmount>> findGoodsPropertyAmount(@Query(value = "params") String params);

    //获取推荐信息
    @POST
    Call<ResponseData<RecommendInfo>> getRecommendInfo();

    /**
     * Like most calls here it passes params in the query, and the result is a single
     * GetAbelCountResPonse object rather than a BaseListReponse list.
     */
    @POST(value = "commodity/getAbelCount.do")
    Call<ResponseData<GetAbelCountResPonse>> getAbelCount(@Query(value = "params") String params);

    //分享给好友
    @POST(value = "raffle/addShare.do?")
    Call<ResponseData<GetPrizeDrawResponse>> commitShareToFriend(@Query(value = "params") String params);

    //获取配送价格
    @POST(value = "commodity/findSendPrice.do")
    Call<ResponseData<GetDeliveryPriceReponse>> getDeliveryPrice();

    //获取底部导航栏
    @POST(value = "advert/getBaseTab.do")
    Call<ResponseData<GetBottomNavigationBarReponse>> getBottomNavigationBar();

    //获取售后详情
    @POST(value = "aftersale/refundDetail.do")
    Call<ResponseData<GetAfterSaleDetailReponse>> getAfterSaleDetail(@Query(value = "params") String params);

    //获取售后原因列表
    @POST(value = "aftersale/afterSaleReasonList.do")
    Call<ResponseData<List<GetServiceTypeReponse>>> getAfterSaleReason();

    //获取可售后的订单列表
    @POST(value = "aftersale/findAfterSalesOrderGoodsNew.do")
    Call<ResponseData<BaseListReponse<OrderReponse>>> getAfterSalesOrder(@Query(value = "params") String params);

    //提交售后申请
    @POST(value = "aftersale/saveAfterSale.do")
    Call<ResponseData<SubmitAfterSaleReponse>> submitAfterSale(@Query(value = "params") String params);

    //查看物流信息
    @POST(value = "orderRecord/getOrderLineRecodeList.do")
    Call<ResponseData<OrderTradeResponse>> getOrderTrade(@Query(value = "params") String params);

    //更新订单状态
    @POST(value = "order/upDateStatus.do")
    Call<ResponseData<String>> updataOrderState(@Query(value = "params") String params);

    //订单详情
    @POST(value = "order/indentSearchOne.do")
    Call<ResponseData<OrderReponse>> getOrderDetail(@Query(value = "params") String params);

    //获取支付参数
    @POST(value = "order/toPay.do")
    Call<ResponseData<PayPojo>> pay(@Query(value = "params") String params);

    //开始奖品抽奖
    @POST(value = "raffle/draw.do?")
    Call<ResponseData<GetPrizeDrawResponse>> getPrizeMyNumber(@Query(value = "params") String params);

    //获取奖品列表
    @POST(value = "raffle/queryRaffleList.do")
    Call<ResponseData<GetPrizeDrawListResponse>> getPrizeDrawList(@Query(value = "params") String params);

    //获取抽奖设置详情
    @POST(value = "raffle/getRaffle.do?")
    Call<ResponseData<GetPrizeDrawResponse>> getPrizeDetailData(@Query(value = "params") String params);

    //获取抽奖参与者列表
    @POST(value = "raffle/memberList.do?")
    Call<ResponseData<BaseListReponse<DrawPrizeUserRecordItem>>> getParticaptionList(@Query(value = "params") String params);

    //获取晒单分享列表
    @POST(value = "raffle/shareList.do?")
    Call<ResponseData<BaseListReponse<DrawSheetItem>>> getAllShareList(@Query(value = "params") String params);

    //获取精彩晒单(热门分享)
    @POST(value = "raffle/hotShareList.do")
    Call<ResponseData<BaseListReponse<DrawSheetItem>>> getHotShareList();

    //获取新人专享广告图
    @POST
    Call<ResponseData<GetNewUserEnjoyBannerReponse>> getNewUserEnjoyBanner(@Query(value = "params") String params);

    //获取新人专享的商品列表
    @POST(value = "activity/findNewUserEnjoyCommodityList.do")
    Call<ResponseData<BaseListReponse<GoodsReponse>>> getNewUserEnjoyGoodsList(@Query(value = "params") String params);

}
