/*
 * Declares the client's calls to the shop backend: accounts, news, coupons, categories and goods,
 * prize draws and sharing, cart, orders, after-sale, addresses, adverts, payment and app version.
 * Each method takes at most one request object plus a handler, and the handler's type argument
 * names what a success delivers. Void means success carries nothing, and list-shaped results
 * mostly come wrapped in BaseListReponse with the item type as its argument. The interface itself
 * holds no state and fixes no order between calls; any sequence such as confirm-then-submit is
 * left to the callers.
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
import com.pelranor.o2o.dao.pojo.request.ActivityDetailRequest;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.CheckCouponCodeRequest;
import com.pelranor.o2o.dao.pojo.request.CouponRequest;
import com.pelranor.o2o.dao.pojo.request.DeleteShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.FindPasswordRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyAmountRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyRequest;
import com.pelranor.o2o.dao.pojo.request.GetAbelCountRequest;
import com.pelranor.o2o.dao.pojo.request.GetActivityGListRequest;
import com.pelranor.o2o.dao.pojo.request.GetAdActivityRequest;
import com.pelranor.o2o.dao.pojo.request.GetAdvertRequest;
import com.pelranor.o2o.dao.pojo.request.GetAfterSaleDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetAfterSalesOrderRequest;
import com.pelranor.o2o.dao.pojo.request.GetBootPageInfoRequest;
import com.pelranor.o2o.dao.pojo.request.GetBuyCityRequest;
import com.pelranor.o2o.dao.pojo.request.GetCartCountRequest;
import com.pelranor.o2o.dao.pojo.request.GetCheckCodeRequest;
import com.pelranor.o2o.dao.pojo.request.GetCityAdressRequest;
import com.pelranor.o2o.dao.pojo.request.GetCommendGRequest;
import com.pelranor.o2o.dao.pojo.request.GetConfirmOrderDataRequest;
import com.pelranor.o2o.dao.pojo.request.GetCouponCountRequest;
import com.pelranor.o2o.dao.pojo.request.GetDeliveryAddressRequest;
import com.pelranor.o2o.dao.pojo.request.GetDmcActivityDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetDmcDataRequest;
import com.pelranor.o2o.dao.pojo.request.GetGoodsDetailBuyGiftsRequest;
import com.pelranor.o2o.dao.pojo.request.GetGoodsDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetInventoryByCityRequest;
import com.pelranor.o2o.dao.pojo.request.GetLatestOrderUserRequest;
import com.pelranor.o2o.dao.pojo.request.GetNewUserEnjoyBannerRequest;
import com.pelranor.o2o.dao.pojo.request.GetNewUserEnjoyGoodsListRequest;
import com.pelranor.o2o.dao.pojo.request.GetNewVersionRequest;
import com.pelranor.o2o.dao.pojo.request.GetNewsListRequest;
import com.pelranor.o2o.dao.pojo.request.GetOrderDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetOrderListRequest;
import com.pelranor.o2o.dao.pojo.request.GetOrderTradeRequest;
import com.pelranor.o2o.dao.pojo.request.GetPreRobDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetPreRobListRequest;
import com.pelranor.o2o.dao.pojo.request.GetPrizeDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetPrizeDrawListRequest;
import com.pelranor.o2o.dao.pojo.request.GetPunctualBuyListRequest;
import com.pelranor.o2o.dao.pojo.request.GetServerTimeRequest;
import com.pelranor.o2o.dao.pojo.request.GetShareRecordRequest;
import com.pelranor.o2o.dao.pojo.request.GetShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.GetSimilarGoodsRequest;
import com.pelranor.o2o.dao.pojo.request.GetUserAreaRequest;
import com.pelranor.o2o.dao.pojo.request.GetUserBillRequest;
import com.pelranor.o2o.dao.pojo.request.GetUserInfoRequest;
import com.pelranor.o2o.dao.pojo.request.GetUserMessageCountRequest;
import com.pelranor.o2o.dao.pojo.request.GetWholeSaleListRequest;
import com.pelranor.o2o.dao.pojo.request.IdRequest;
import com.pelranor.o2o.dao.pojo.request.LoginRequest;
import com.pelranor.o2o.dao.pojo.request.ModifyLoginPwdRequest;
import com.pelranor.o2o.dao.pojo.request.ModifyUserRequest;
import com.pelranor.o2o.dao.pojo.request.PayRequest;
import com.pelranor.o2o.dao.pojo.request.RegistRequest;
import com.pelranor.o2o.dao.pojo.request.RemoveAddress;
import com.pelranor.o2o.dao.pojo.request.RobRemindRequest;
import com.pelranor.o2o.dao.pojo.request.SearchGoodsRequest;
import com.pelranor.o2o.dao.pojo.request.SendSuggestRequest;
import com.pelranor.o2o.dao.pojo.request.SubmitAfterSaleRequest;
import com.pelranor.o2o.dao.pojo.request.SubmitOrderRequest;
import com.pelranor.o2o.dao.pojo.request.UpdataOrderStateRequest;
import com.pelranor.o2o.dao.pojo.request.UpdateGoodsAddress;
import com.pelranor.o2o.dao.pojo.request.UpdateUserImgRequest;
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
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.dao.pojo.response.ServerTime;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.dao.pojo.response.SubmitAfterSaleReponse;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;
import com.pelranor.o2o.utils.FileUploader;

import retrofit2.Call;

import java.io.File;
import java.util.List;

/**
 * Every call takes its result handler as the last argument and delivers data through it instead of
 * returning it, so callers handle success and failure inside the handler. The methods that return
 * Call also hand the request's Call back to the caller; the void ones give the
 * caller nothing to check at call time.
 */
public interface Api {
    /**
     * Delivers the same GetUserInfoReponse as register and getUserInfo, so one handler path can
     * serve all three.
     */
    void login(LoginRequest request, CallBack<GetUserInfoReponse> callback);

    /**
     * Only the banner comes from here; the matching goods arrive through getNewUserEnjoyGoodsList,
     * a separate request with its own request type.
     */
    void getNewUserEnjoyBanner(GetNewUserEnjoyBannerRequest request, CallBack<GetNewUserEnjoyBannerReponse> callback);

    void register(RegistRequest request, CallBack<GetUserInfoReponse> callback);


    /**
     * Takes the generic IdRequest, also used by getChildCateGory and getUserOrderCount, so what
     * the id refers to depends on which call receives it.
     */
    void getNewsGroupList(IdRequest request, CallBack<BaseListReponse<GeNewsGroupReponse>> callback);

    /**
     * Items here are GetNewsReponse, a different type from the group entries of getNewsGroupList.
     */
    void getNewsList(GetNewsListRequest getNewsListRequest, CallBack<BaseListReponse<GetNewsReponse>> callback);

    void getUserInfo(GetUserInfoRequest idRequest, CallBack<GetUserInfoReponse> callback);

    /**
     * Delivers one GetLatestOrderUserReponse object rather than a BaseListReponse.
     */
    void getLatestOrderuser(GetLatestOrderUserRequest idRequest, CallBack<GetLatestOrderUserReponse> callback);

    /**
     * The count arrives inside a GetUserMessageCountResponse object, not as a bare number, so
     * callers read it from that object.
     */
    void getUserMessageNum(GetUserMessageCountRequest idRequest, CallBack<GetUserMessageCountResponse> callback);


    /**
     * Changing a known password goes through here; recovering one goes through findPassword, which
     * has its own request and response types.
     */
    void modifyLoginPwd(ModifyLoginPwdRequest modifyLoginPwdRequest, CallBack<ModifyLoginPwdReponse> callback);

    /**
     * Like the two count calls below, it has a dedicated request type even where only an id may be
     * needed.
     */
    void getUserArea(GetUserAreaRequest idRequest, CallBack<GetUserAreaReponse> callback);

    void getAbelCount(GetAbelCountRequest idRequest, CallBack<GetAbelCountResPonse> callback);

    /**
     * Gives only a count; the coupons themselves come from getVouchersList.
     */
    void getCouponCount(GetCouponCountRequest idRequest, CallBack<GetCouponCountReponse> callback);

    /**
     * Takes a request object, not a File; the only method here that takes a File is uploadImage.
     */
    void modifyUserImage(UpdateUserImgRequest request, CallBack<ModifyUserImageRespose> callback);

    /**
     * With CallBack<Void> the success value can only be null, so updated user data has to be
     * fetched again, for example with getUserInfo.
     */
    void modifyUserInfo(ModifyUserRequest request, CallBack<Void> callback);

    /**
     * 确认网页扫码登录: a POST to the scanned page's address with the user id appended (a whole URL,
     * not under BASE_URL). Success carries no data.
     */
    void scanLogin(String url, CallBack<Void> callback);

    /**
     * Delivers FindPwdResponse, unlike modifyLoginPwd, which delivers ModifyLoginPwdReponse.
     */
    void findPassword(FindPasswordRequest request, CallBack<FindPwdResponse> callback);

    /**
     * The code response is typed CheckCodeResponse from the new_system package, not the response
     * package used by most calls.
     */
    void getCheckCode(GetCheckCodeRequest request, CallBack<CheckCodeResponse> callback);

    /**
     * Takes no request argument, so the caller supplies no filter for the hot words.
     */
    void getHotWords(CallBack<BaseListReponse<GetHotWordsReponse>> callback);

    /**
     * The list items are GetVouchersReponse; checking a single code is the separate
     * checkCouponCode call.
     */
    void getVouchersList(CouponRequest request, CallBack<BaseListReponse<GetVouchersReponse>> callback);

    /**
     * Unlike the other coupon calls, this one returns its Call as well as notifying the
     * callback. The callback carries no payload, so only the outcome of the check is reported.
     */
    Call checkCouponCode(CheckCouponCodeRequest request, CallBack<Void> callback);

    /**
     * PreCategory items are a distinct type from the Category items of getOriginalCategory.
     */
    void getPreCategory(CallBack<BaseListReponse<PreCategory>> callback);


    /**
     * Top-level entries are Category while getChildCateGory yields CategoryReponse, so the two
     * levels do not share an item type.
     */
    void getOriginalCategory(CallBack<BaseListReponse<Category>> callback);

    /**
     * The parent is identified through a plain IdRequest.
     */
    void getChildCateGory(IdRequest request, CallBack<BaseListReponse<CategoryReponse>> callback);

    /**
     * List items are PreSaleGoodsReponse, while the detail call below delivers
     * PreOrRobActivityInfo.
     */
    void getPreRobGoodsList(GetPreRobListRequest getPreRobListRequest, CallBack<BaseListReponse<PreSaleGoodsReponse>> callback);

    void getPreRobActivityDetail(GetPreRobDetailRequest request, CallBack<PreOrRobActivityInfo> callback);

    /**
     * Similar goods for the same item come from getSimilarGoods, and gifts from getGiftsMap, each
     * a separate request.
     */
    void getGoodsDetail(GetGoodsDetailRequest getGoodsDetailRequest, CallBack<GetGoodsDetailReponse> callback);

    /**
     * Shares GetPrizeDetailRequest and GetPrizeDrawResponse with recordShareToFriend and
     * getPrizeMyNumber.
     */
    Call getPrizeDetailData(GetPrizeDetailRequest getPrizeDetailRequest, CallBack<GetPrizeDrawResponse> callback);

    /**
     * Shares GetPrizeDrawListRequest with getPrizeDrawList but yields DrawSheetItem entries
     * instead of one GetPrizeDrawListResponse.
     */
    Call getShareRecordList(GetPrizeDrawListRequest getPrizeDrawListRequest, CallBack<BaseListReponse<DrawSheetItem>> callback);
    /**
     * Reports back the same response type as getPrizeDetailData.
     */
    Call recordShareToFriend (GetPrizeDetailRequest request, CallBack<GetPrizeDrawResponse> callback);

    Call getPrizeMyNumber(GetPrizeDetailRequest request, CallBack<GetPrizeDrawResponse> callback);

    /**
     * Uses GetShareRecordRequest and yields DrawPrizeUserRecordItem entries, unlike the
     * share-sheet calls.
     */
    Call getAllParticapationRecord(GetShareRecordRequest request, CallBack<BaseListReponse<DrawPrizeUserRecordItem>> callback);
    /**
     * Yields the same DrawSheetItem entries as getShareRecordList but takes no request.
     */
    Call getHotShareRecordList(CallBack<BaseListReponse<DrawSheetItem>> callback);

    /**
     * Takes no request, and its result is still a list of GetReferralBonusMoneyResponse.
     */
    Call getReferralBonusMoney(CallBack<BaseListReponse<GetReferralBonusMoneyResponse>> callback);

    /**
     * The result is one GetPrizeDrawListResponse object rather than a BaseListReponse.
     */
    Call getPrizeDrawList(GetPrizeDrawListRequest request, CallBack<GetPrizeDrawListResponse> callback);

    /**
     * This call and the next three all yield BaseListReponse<GoodsReponse>, so one goods-list
     * handler can serve each.
     */
    void getWholeSaleList(GetWholeSaleListRequest getWholeSaleListRequest, CallBack<BaseListReponse<GoodsReponse>> callback);

    void getNewUserEnjoyGoodsList(GetNewUserEnjoyGoodsListRequest getNewUserEnjoyGoodsListRequest, CallBack<BaseListReponse<GoodsReponse>> callback);

    void getActivityGoods(GetActivityGListRequest getActivityGListRequest, CallBack<BaseListReponse<GoodsReponse>> callback);

    void getSimilarGoods(GetSimilarGoodsRequest getGoodsDetailRequest, CallBack<BaseListReponse<GoodsReponse>> callback);

    /**
     * Stock is looked up per request rather than carried in the goods detail response.
     */
    void getInventoryByCity(GetInventoryByCityRequest request, CallBack<GetInventoryByCityReponse> callback);

    /**
     * Takes no request argument, so nothing from the caller can vary the price returned.
     */
    void getDeliveryPrice(CallBack<GetDeliveryPriceReponse> callback);

    /**
     * ActivityDetail comes from the pojo package, not the response package.
     */
    void getActivityDetail(ActivityDetailRequest activityDetailRequest, CallBack<ActivityDetail> callback);

    void getServerTime(GetServerTimeRequest request, CallBack<ServerTime> callback);

    /**
     * Delivers ConfirmOrderReponse; the confirm-screen items are fetched separately by
     * getConfirmOrderData.
     */
    void submitOrder(SubmitOrderRequest submitOrderRequest, CallBack<ConfirmOrderReponse> callback);

    /**
     * Items are ShoppingCartItem, a different type from the GetShoppingCartGoodsReponse items of
     * getShoppingCart.
     */
    Call getConfirmOrderData(GetConfirmOrderDataRequest request, CallBack<BaseListReponse<ShoppingCartItem>> callback);

    /**
     * The list holds the same OrderReponse type that getOrderDetail delivers singly.
     */
    void getOrderList(GetOrderListRequest getOrderListRequest, CallBack<BaseListReponse<OrderReponse>> callback);

    /**
     * Properties and their amounts are two calls with separate request types;
     * findGoodsPropertyAmount delivers PropertyAmount.
     */
    void findGoodsProperty(FindPropertyRequest request, CallBack<PropertyResponse> callback);

    /**
     * The only method here whose handler is FileUploader.UploadCallback instead of CallBack, so
     * its results follow that interface.
     */
    void uploadImage(File filePath, FileUploader.UploadCallback uploadCallback);

    void getRecommendInfo(CallBack<RecommendInfo> callback);


    /**
     * Uses the same request and response types as getCityAdress.
     */
    void getAddressDetail(GetCityAdressRequest request, CallBack<GetCityAdressReponse> callback);

    void getCityAdress(GetCityAdressRequest request, CallBack<GetCityAdressReponse> callback);

    void sendSuggest(SendSuggestRequest request, CallBack<Void> callback);

    /**
     * The outcome comes back as SubmitAfterSaleReponse; getAfterSaleDetail reads a case later.
     */
    void submitAfterSale(SubmitAfterSaleRequest request, CallBack<SubmitAfterSaleReponse> callback);

    /**
     * The only call whose handler receives a plain List instead of a BaseListReponse.
     */
    void getAfterSaleReason(CallBack<List<GetServiceTypeReponse>> callback);

    /**
     * Yields a list of GetBootPageInfoResponse even though its request is a single object.
     */
    Call getBootPage(GetBootPageInfoRequest request, CallBack<BaseListReponse<GetBootPageInfoResponse>> callback);

    void findGoodsPropertyAmount(FindPropertyAmountRequest request, CallBack<PropertyAmount> callback);

    /**
     * Delivers an IdResponse, as setRobGoodsRemind does, while removeGetGoodsAddress delivers
     * nothing.
     */
    void updateGetGoodsAddress(UpdateGoodsAddress request, CallBack<IdResponse> callback);

    void setRobGoodsRemind(RobRemindRequest setRobGoodsRemindRequest, CallBack<IdResponse> callback);

    /**
     * OrderTradeResponse comes from the pojo package, not the response package.
     */
    void getOrderTrade(GetOrderTradeRequest request, CallBack<OrderTradeResponse> callback);

    /**
     * The detail here and the data from getDmcData are separate requests with their own request
     * types.
     */
    void getDmcActivityDetail(GetDmcActivityDetailRequest request, CallBack<GetDmcActivityDetailReponse> callback);

    /**
     * Delivers a single GetCityReponse, not a list.
     */
    void getBuyCitys(GetBuyCityRequest request, CallBack<GetCityReponse> callback);

    void getUserBill(GetUserBillRequest request, CallBack<GetUserBillReponse> callback);

    /**
     * Neither adding nor deleting returns cart data, so the count must be read through
     * getCartCount.
     */
    void addShoppingCart(AddShoppingCartRequest request, CallBack<Void> callback);

    void getShoppingCart(GetShoppingCartRequest getShoppingCartRequest, CallBack<BaseListReponse<GetShoppingCartGoodsReponse>> callback);

    void deleteShoppingCart(DeleteShoppingCartRequest deleteShoppingCartRequest, CallBack<Void> callback);

    /**
     * The only call whose success value is a String.
     */
    void updataOrderState(UpdataOrderStateRequest request, CallBack<String> callback);

    void getCartCount(GetCartCountRequest getCartCountRequest, CallBack<GetCartCountReponse> callback);

    /**
     * Version entries come back as a list of SystemVersionResponse.
     */
    void getNewVersion(GetNewVersionRequest getNewVersionRequest, CallBack<BaseListReponse<SystemVersionResponse>> callback);

    void getBottomNavigationBar(CallBack<GetBottomNavigationBarReponse> callback);

    /**
     * Takes a plain IdRequest and delivers GetStatisticsBillReponse.
     */
    void getUserOrderCount(IdRequest request, CallBack<GetStatisticsBillReponse> callback);

    void getDmcData(GetDmcDataRequest getDmcDataRequest, CallBack<GetDmcDataReponse> callback);

    void removeGetGoodsAddress(RemoveAddress request, CallBack<Void> callback);

    /**
     * Search results use SearchGoodsItem, not the GoodsReponse items of the goods-list calls.
     */
    void searchGoods(SearchGoodsRequest searchGoodsRequest, CallBack<BaseListReponse<SearchGoodsItem>> callback);

    /**
     * Reads the addresses that updateGetGoodsAddress and removeGetGoodsAddress change.
     */
    void getDeliveryAddress(GetDeliveryAddressRequest getDeliveryAddressRequest, CallBack<BaseListReponse<GetDeliveryAddressReponse>> callback);

    /**
     * Takes no request; the list for a chosen slot comes from getPunctualBuyList.
     */
    Call getPunctualBuyTimeItems(CallBack<PunctualBuyTimeItemsResponse> callback);

    Call getPunctualBuyList(GetPunctualBuyListRequest request, CallBack<PunctualBuyListResponse> callback);

    /**
     * Items are the pojo Goods type, not GoodsReponse.
     */
    void getCommendGoods(GetCommendGRequest request, CallBack<BaseListReponse<Goods>> callback);

    Call getGiftsMap(GetGoodsDetailBuyGiftsRequest request, CallBack<GetGoodsDetailBuyGiftsResponse> callback);

    /**
     * 获取广告
     *
     * @param getAdvertRequest getAdvertRequest
     * @param callback         callback
     */
    void getAdverts(GetAdvertRequest getAdvertRequest, CallBack<BaseListReponse<AdvertItems>> callback);

    /**
     * Delivers a single AdActivityResponse, unlike getAdverts, which delivers a list.
     */
    void getAdForActivity(GetAdActivityRequest getAdForActivityRequest, CallBack<AdActivityResponse> callback);

    /**
     * Delivers a PayPojo from the pojo package for the payment step.
     */
    void pay(PayRequest payRequest, CallBack<PayPojo> callback);

    /**
     * Yields the same OrderReponse items as getOrderList, so one order-list handler fits both.
     */
    void getAfterSalesOrder(GetAfterSalesOrderRequest getAfterSalesOrderRequest, CallBack<BaseListReponse<OrderReponse>> callback);

    void getOrderDetail(GetOrderDetailRequest getOrderDetailRequest, CallBack<OrderReponse> callback);

    /**
     * Per-case detail arrives as GetAfterSaleDetailReponse, separate from the order detail.
     */
    void getAfterSaleDetail(GetAfterSaleDetailRequest getAfterSaleDetailRequest, CallBack<GetAfterSaleDetailReponse> callback);

}
