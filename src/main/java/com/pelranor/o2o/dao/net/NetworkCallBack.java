/*
 * Network request results reach callers through this abstract class. Every method has an empty
 * body, so a subclass overrides only the callbacks for the requests it makes and silently ignores
 * the rest. Every callback except deleteImage takes a boolean success flag first, followed by the
 * parsed result objects. Paged list callbacks also pass the current page, the page size and the
 * total page count before the list. The class declares no fields, so an instance holds only what
 * its subclass adds.
 */
package com.pelranor.o2o.dao.net;

import com.pelranor.o2o.dao.pojo.AbleCount;
import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.ActivityInfo;
import com.pelranor.o2o.dao.pojo.AreaInfo;
import com.pelranor.o2o.dao.pojo.AttachmentInfo;
import com.pelranor.o2o.dao.pojo.BuyCarGoods;
import com.pelranor.o2o.dao.pojo.CheckPresal;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.dao.pojo.DeliveryRule;
import com.pelranor.o2o.dao.pojo.DeliveryTime;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.dao.pojo.GoodsAttachment;
import com.pelranor.o2o.dao.pojo.GoodsCateGory;
import com.pelranor.o2o.dao.pojo.GoodsFavorableRule;
import com.pelranor.o2o.dao.pojo.GoodsParameter;
import com.pelranor.o2o.dao.pojo.GoodsParams;
import com.pelranor.o2o.dao.pojo.IndexAdvert;
import com.pelranor.o2o.dao.pojo.IndexBean;
import com.pelranor.o2o.dao.pojo.MainBottomNavigationBarJSON;
import com.pelranor.o2o.dao.pojo.MainGoods;
import com.pelranor.o2o.dao.pojo.NewUserEnjoyBanner;
import com.pelranor.o2o.dao.pojo.Order;
import com.pelranor.o2o.dao.pojo.OrderTradeResponse;
import com.pelranor.o2o.dao.pojo.OrderUser;
import com.pelranor.o2o.dao.pojo.PreOrRobActivityInfo;
import com.pelranor.o2o.dao.pojo.PreSalGoods;
import com.pelranor.o2o.dao.pojo.RecommendInfo;
import com.pelranor.o2o.dao.pojo.RefundDetail;
import com.pelranor.o2o.dao.pojo.ServiceType;
import com.pelranor.o2o.dao.pojo.StatisticsBill;
import com.pelranor.o2o.dao.pojo.UserBill;
import com.pelranor.o2o.dao.pojo.UserInfo;
import com.pelranor.o2o.dao.pojo.VipGoods;
import com.pelranor.o2o.dao.pojo.Vouchers;
import com.pelranor.o2o.dao.pojo.Wholesale;
import com.pelranor.o2o.dao.pojo.response.GeNewsGroupReponse;
import com.pelranor.o2o.dao.pojo.response.GetBootPageInfoResponse;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.dao.pojo.response.GetNewsReponse;
import com.pelranor.o2o.dao.pojo.response.GetShoppingCartGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.NewUserEnGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PreCategory;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;

import java.util.List;

/**
 * 网络请求结果回调类，派生需要的回调类，override 相应的回调方法
 */
public abstract class NetworkCallBack{
    /**
     * Overriding login is how a caller gets the login outcome, a message and the user info. The
     * semicolon after the braces, here and on several later methods, is an empty member
     * declaration with no effect.
     */
    public void login(boolean isSuccess,String message,UserInfo userInfo){};
    public void register(boolean isSuccess,String message,UserInfo userInfo){};
    /**
     * The code arrives as a String together with the phone it was sent for, so an override can
     * match the result to the number it asked about.
     */
    public void getCheckCode(boolean isSuccess,String securityCode,String phone){};

    /**
     * Paged order is success, page, numPage, totalPage, then the list. getGoodsList,
     * getPreSalOrRobGoodsList, findVipsGoods, getDmcActivityInfo, getOrderListByUserId,
     * getAfterSalesOrderGoods and findActivityGoodsList keep the same order, though some use other
     * parameter names.
     */
    public void getActivityInfoList(boolean success,int page,int numPage,int totalPage,List<ActivityInfo> list){}
    /**
     * Unlike the paged callbacks, this one passes the whole category list at once.
     */
    public void getGoodsCateGory(boolean isSuccess,List<GoodsCateGory> list){}

    public void getGoodsList(boolean success,int page,int numPage,int totalPage,List<Goods> list){}

    /** 获取商品详情 */
    public void getGoodsDetail(boolean success,Goods goods,List<GoodsParams> parameters, List<GoodsAttachment> content,List<AttachmentInfo> imgList){}

    /**
     * There are two cart-list callbacks with different element types. An override of one leaves
     * the other at its empty default.
     */
    public void getBuyCarList(boolean success,List<BuyCarGoods> buyCarGoods){}
    public void getBuyCarList1(boolean success,List<GetShoppingCartGoodsReponse> buyCarGoods){}
    /**
     * Only a flag and a server message come back, with no updated cart.
     */
    public void putGoodsIntoBuyCar(boolean success,String message){}

    /** 获取预购或秒杀商品  */
    public void getPreSalOrRobGoodsList(boolean success,int page,int numPage,int totalPage,List<PreSalGoods> goods){}

    /** 提交订单 */
    public void submitOrder(boolean success,int code,String message,Order order){}

    /** 获取用户的所有收货地址 */
    public void getAddressFromUser(boolean success,List<GetDeliveryAddressReponse> deliveryAddressEntities){}
    /**获取配送时间*/
    public void getDeliveryTime(boolean success,List<DeliveryTime> deliveryTimes){}
    /** 预购或抢购商品界面读取数据 */
    public void getPreOrRobActivityDetail(boolean success,PreOrRobActivityInfo preOrRobActivityInfo){}

    /**
     * Carries every OrderUser as a list, not a single chosen one.
     */
    public void getOrderUserInfo(boolean success,List<OrderUser> orderUsers){};

    /**
     * getDeliveryFeeRule also delivers a DeliveryRule but is a separate method. Overriding one
     * does not handle the other.
     */
    public void getDeliveryFee(boolean success,DeliveryRule deliveryRule){};

    /**
     * Hot words arrive as plain strings, not wrapped in a pojo.
     */
    public void getHotWords(boolean success,List<String> hotWords){}
    public void getUserInfo(boolean success,UserInfo userInfo){};

    public void saveDeliveryAddress(boolean success,String message){};
    /**
     * Only the flag is passed, with no message to show the user.
     */
    public void deleteDeliveryAddress(boolean success){};
    public void modifyPassword(boolean success,String message){}


    /**
     * The group list here and the news list in getNewsListByType use separate response types, so
     * each needs its own override.
     */
    public void getNewsGroupListByUserId(boolean success,List<GeNewsGroupReponse> geNewsGroupReponses){}
    public void getNewsListByType(boolean success,List<GetNewsReponse> getNewsReponses){}
    /** 获取用户订单列表 */
    public void getOrderListByUserId(boolean success,int curPage,int numPerPage,int totalPage,List<Order> orders){}
    /** 取得订单的详细信息 */
    public void getOrderDetail(boolean success,Order order){}
    /** 修改订单状态 */
    public void modifyOrderStatus(boolean success,String message){}
    /** 取得会员可用的优惠券 */
    public void getVouchersList(boolean success,List<Vouchers> vouchers){}
    /** 意见反馈 */
    public void submitFeedBack(boolean success){}
    /**
     * Only the outcome flag is passed. The uploaded URL comes through upLoadImage instead.
     */
    public void modifyHeadImage(boolean success){}
    /**获取最新系统版本*/
    public void getNewestSysVersion(boolean success,SystemVersionResponse systemVersionResponse){}
    /**图片上传*/
    public void upLoadImage(boolean success,String url){}
    /** 获取服务器当前时间 */
    public void getServerCurTime(boolean success,String time){}
    /** 设置抢购商品定时提醒 */
    public void setRobGoodsRemind(boolean success,String time,String id){}
    /** 编辑会员信息 */
    public void modifyUserInfo(boolean success,String message){}
    /** 余额明细查询 */
    public void getUserBill(boolean success,UserBill userBill){}
    /** 获取会员余额 */
    public void getStatisticsUserBillCount(boolean success,StatisticsBill bill){}
    /** 查询省份列表 */
    public void getProvinceList(boolean success,List<AreaInfo> infos){}
    /** 找回密码 */
    public void findPassword(boolean success,String message,String phone){}
    /**展示会员专享商品*/
    public void findVipsGoods(boolean success,int page,int numPage,int totalPage,List<VipGoods> vipGoods){}
    /**购物车结算完毕后清空购物车*/
    public void clearBuyCar(boolean success){}
    /**登陆app后调用接口让H5清除登陆记录*/
    public void scanLogin(boolean success){}
    /**查询是否可以预购商品*/
    public void pay(boolean success,String message,String isPay){}

    /**
     * Passes a message plus an AbleCount object. getAbleCountByCity passes a bare int instead.
     */
    public void getAbleCount(boolean success, String msg,AbleCount ableCount){}

    public void getDeliveryFeeRule(boolean success,DeliveryRule deliveryRule){}

    /**
     * Carries one GoodsFavorableRule object rather than a list.
     */
    public void getGoodsFavorableRule(boolean success,GoodsFavorableRule goodsFavorableRule){}

    public void getMainGoods(boolean success,List<MainGoods> mainGoodsList){}

    /**
     * Passes a list of Goods with no paging values.
     */
    public void getCommendGoods(boolean success,List<Goods> goodsList){}

    /**
     * A String text is passed alongside the city list, before it.
     */
    public void findCitys(boolean success,String text,List<City> cities){}

    /**
     * activityId is passed last, so one override can tell results for several activities apart.
     */
    public void findActivityGoods(boolean success,List<Goods> goodsList,String activityId){}

    /**获取购物车商品数量*/
    public void getBuyCarGoodsCount(boolean success,int count){}

    /**获取用户优惠卷个数*/
    public void findCouponCount(boolean success,int couponCount){}

    /**
     * Passes a list of PreCategory response objects.
     */
    public void getPreCategory(boolean success, List<PreCategory> list) {}

    /**
     * Delivers a single ActivityInfo, unlike the list that getActivityInfoList delivers.
     */
    public void getIndexPopup(boolean success, ActivityInfo activityInfo) {
    }

    /**
     * Passes one RefundDetail object.
     */
    public void getRefundDetail(boolean success, RefundDetail refundDetail) {

    }

    /**
     * The reasons arrive as ServiceType objects.
     */
    public void getAfterSaleReasonList(boolean success, List<ServiceType> serviceTypeList) {
    }

    /**
     * Returns both a message and an applyId String.
     */
    public void submitAfterSale(boolean success, String message, String applyId) {
    }

    /**
     * This is the only callback without a success flag. The outcome is the int result, whose
     * values are not defined here.
     */
    public void deleteImage(int result) {
    }

    /**
     * Only the flag is reported.
     */
    public void recordAppLog(boolean success) {}

    /**
     * Besides the message, an int result and a CheckPresal list are passed.
     */
    public void checkPresalGoods(boolean success, String message, int result, List<CheckPresal> checkPresals){}

    /**
     * Passes an int code and a message like submitOrder, plus the CheckPresal list and the Order.
     */
    public void submitPreGoods(boolean success,int code, String message, List<CheckPresal> checkPresals, Order order) {

    }

    /**
     * Passes a message and one RecommendInfo.
     */
    public void recommendInfo(boolean success, String message, RecommendInfo info) {

    }

    /**
     * The boot page data comes as a GetBootPageInfoResponse with a message.
     */
    public void getStartuppage(boolean success, String msg, GetBootPageInfoResponse geBootPageInfoResponse) {
    }

    /**
     * Passes one GoodsParameter with a message.
     */
    public void  findGoodsProperty(boolean success, String msg, GoodsParameter parameter){
    }

    /**
     * The result is a whole Goods object rather than a number.
     */
    public void findGoodsPropertyAmount(boolean success, String msg, Goods goods) {
    }

    /**
     * Passes a list of IndexAdvert.
     */
    public void findAdverInfo(boolean success, String msg, List<IndexAdvert> advertInfoList) {
    }

    /**
     * Passes one Wholesale object, not a list.
     */
    public void getWholeSaleList(boolean success, String msg, Wholesale wholesale) {
    }

    //活动多列广告
    public void findActivityAdverInfo(boolean success, String msg, List<IndexBean> advertInfoList) {
    }

    /*底部导航*/
    public void findActivityMenu(boolean success, String msg, MainBottomNavigationBarJSON bottomNavigationBarJSONList) {
    }

    /*专场会*/
    public void getDmcActivityInfo(boolean success, int page, int pageSize, int totalPage, List<DmcActivityInfo> list) {
    }

    /*提交订单*/
    public void getOrderTrade(boolean success, OrderTradeResponse webResponse) {
    }

    /**
     * Passes an unpaged list of Goods.
     */
    public void getSimilarGoods(boolean success, List<Goods> goodsList) {
    }

    /* 售后订单*/
    public void getAfterSalesOrderGoods(boolean success, int curPage, int numPerPage, int totalPage, List<Order> orderList) {

    }

    //获取活动商品
    public void findActivityGoodsList(boolean success, int curPage, int numPerPage, int totalPage, List<Goods> goodsList) {

    }

    /**
     * Passes one ActivityDetail.
     */
    public void findActivityDetail(boolean success, ActivityDetail activityDetail) {
    }

    /**
     * Takes the same five parameters in the same order as getGoodsDetail, so a subclass can share
     * its handling.
     */
    public void getActivityGoods(boolean success, Goods mGoods, List<GoodsParams> parameters, List<GoodsAttachment> content, List<AttachmentInfo> imgList) {
    }

    /**
     * Passes one NewUserEnjoyBanner.
     */
    public void getNewUserEnjoyBanner(boolean success, NewUserEnjoyBanner newUserEnjoyBanner) {
    }

    /**
     * The list comes wrapped in one NewUserEnGoodsReponse object.
     */
    public void getNewUserEnjoyGoodsList(boolean success, NewUserEnGoodsReponse newUserEnGoodsReponse) {
    }

    /**
     * Uses the same parameter shape as getGoodsDetail and getActivityGoods.
     */
    public void getFindGoodsInfo(boolean success, Goods goods, List<GoodsParams> parameters, List<GoodsAttachment> content, List<AttachmentInfo> imgList) {
    }

    /**
     * Same shape as getFindGoodsInfo, with an int accId and a String accName added at the end.
     */
    public void getFindNewUserEnjoyGoodsInfo(boolean success, Goods goods, List<GoodsParams> params, List<GoodsAttachment> content, List<AttachmentInfo> imgList, int accId, String accName) {
    }

    /**
     * Passes a list of CitySelect.
     */
    public void getBuyCitys(boolean success, List<CitySelect> citySelects) {
    }

    /**
     * Passes one City object.
     */
    public void getUserDefaultCity(boolean success, City city) {
    }

    /**
     * The count is a bare int, with no message or pojo.
     */
    public void getAbleCountByCity(boolean success, int ableCount) {
    }
}
