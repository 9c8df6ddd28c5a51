/*
 * Implements the app's Api interface as a lazily created, shared object that sends requests
 * through a Retrofit service built over OkHttp, with Gson turning response bodies into objects.
 * Every method except uploadImage follows one path: the request object is turned into a string
 * with toString(), the ApiService returns a Call typed on a ResponseData envelope, and the call is
 * enqueued with a CallBackImpl wrapping the caller's CallBack, so each method returns before any
 * result arrives. The methods declared to return Call hand the enqueued call back to the caller.
 * uploadImage instead runs FileUploader on an AsyncTask, relays whole-number progress, and reads a
 * JSON reply for a status and a path. The only shared state is the static instance and the
 * Retrofit and service it holds; clearApi discards them so the next getInstance rebuilds them from
 * the current BASE_URL.
 */
package com.pelranor.o2o.dao.net_new_system;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;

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
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.dao.pojo.response.ServerTime;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.dao.pojo.response.SubmitAfterSaleReponse;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;
import com.pelranor.o2o.utils.FileUploader;
import com.pelranor.o2o.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so the only way to get an instance is getInstance, and callers see
 * it only through the Api interface.
 */
public class ApiImpl implements Api {

    /**
     * Null before the first getInstance call and again after clearApi; otherwise it holds the one
     * object every caller shares.
     */
    private static Api ourInstance;
    /**
     * Read only in the constructor, so a new value affects only an instance built after the
     * change, that is, after clearApi followed by getInstance. Retrofit's builder rejects a base
     * URL whose path does not end in a slash, so any replacement must keep the trailing slash or
     * construction throws IllegalArgumentException.
     */
    public static String BASE_URL = "http://shop-api.example/app-client-web/";
    /**
     * Kept for the life of the instance; it is used only to create mService.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit's generated implementation of ApiService; every network method below except
     * uploadImage goes through it.
     */
    private ApiService mService;

    public static Api getInstance() {
        // Lazy creation: the first caller builds the client and later callers receive the same
        // object until clearApi resets the field.
        if (null == ourInstance) {
            ourInstance = new ApiImpl();
        }
        return ourInstance;
    }

    public static void clearApi(){
        // Does nothing to calls already enqueued; they still finish through the old service and
        // report to their callbacks. The next getInstance builds a new Retrofit and service,
        // reading BASE_URL again.
        ourInstance = null;
    }

    private ApiImpl() {
        // The base URL, the Gson converter and the OkHttp client must all be set before build().
        // The Gson converter is what lets the service methods declare ResponseData types as their
        // result.
        mRetrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient()).build();
        // Created once per instance, so all methods below share one OkHttpClient and its
        // connection pool.
        mService = mRetrofit.create(ApiService.class);
    }

    @Override
    public void getAdverts(GetAdvertRequest request, CallBack<BaseListReponse<AdvertItems>> callBack) {
        // Pattern for the calls below: the request becomes a single string argument through
        // toString(), and the Call is typed on ResponseData wrapping the result type. A null
        // request throws NullPointerException here, before anything is sent.
        Call<ResponseData<BaseListReponse<AdvertItems>>> call = mService.getAdverts(request.toString());
        // enqueue returns at once. The network work runs off the calling thread, and the outcome
        // reaches callBack through CallBackImpl, whose type argument must match the type inside
        // ResponseData, here a BaseListReponse of AdvertItems.
        call.enqueue(new CallBackImpl<BaseListReponse<AdvertItems>>(callBack));
    }

    @Override
    public void login(LoginRequest request, CallBack<GetUserInfoReponse> callBack) {
        // A LoginRequest yields a GetUserInfoReponse, the same result type as register and
        // getUserInfo, so one handler type can serve all three.
        Call<ResponseData<GetUserInfoReponse>> call = mService.login(request.toString());
        call.enqueue(new CallBackImpl<GetUserInfoReponse>(callBack));
    }

    @Override
    public void findGoodsProperty(FindPropertyRequest request, CallBack<PropertyResponse> callBack){
        // Sends a FindPropertyRequest and expects a PropertyResponse.
        Call<ResponseData<PropertyResponse>> call = mService.findGoodsProperty(request.toString());
        call.enqueue(new CallBackImpl<PropertyResponse>(callBack));
    }

    @Override
    public void findGoodsPropertyAmount(FindPropertyAmountRequest request, CallBack<PropertyAmount> callBack) {
        // Sends a FindPropertyAmountRequest and expects a PropertyAmount. It is a separate request
        // from findGoodsProperty, with its own result type.
        Call<ResponseData<PropertyAmount>> call = mService.findGoodsPropertyAmount(request.toString());
        call.enqueue(new CallBackImpl<PropertyAmount>(callBack));
    }

    @Override
    public void register(RegistRequest request, CallBack<GetUserInfoReponse> callBack) {
        // Same result type as login, so a successful registration delivers the same user object
        // shape.
        Call<ResponseData<GetUserInfoReponse>> call = mService.register(request.toString());
        call.enqueue(new CallBackImpl<GetUserInfoReponse>(callBack));
    }

    @Override
    public void getCheckCode(GetCheckCodeRequest request, CallBack<CheckCodeResponse> callBack) {
        // Sends a GetCheckCodeRequest and expects a CheckCodeResponse.
        Call<ResponseData<CheckCodeResponse>> call = mService.getCheckCode(request.toString());
        call.enqueue(new CallBackImpl<CheckCodeResponse>(callBack));
    }

    @Override
    public void getOriginalCategory(CallBack<BaseListReponse<Category>> callBack) {
        // No request object: the service method takes no argument, so nothing is turned into a
        // string for this call.
        Call<ResponseData<BaseListReponse<Category>>> call = mService.getOriginalCategory();
        call.enqueue(new CallBackImpl<BaseListReponse<Category>>(callBack));
    }

    @Override
    public void getChildCateGory(IdRequest request, CallBack<BaseListReponse<CategoryReponse>> callBack) {
        // IdRequest is shared with getNewsGroupList and getUserOrderCount; each sends it to a
        // different service method and expects a different result type.
        Call<ResponseData<BaseListReponse<CategoryReponse>>> call = mService.getChildCateGory(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<CategoryReponse>>(callBack));
    }

    @Override
    public void modifyUserImage(UpdateUserImgRequest request, CallBack<ModifyUserImageRespose> callBack) {
        // Takes no File; the only file transfer in this class is uploadImage, which returns a path
        // that a request like this one can then carry.
        Call<ResponseData<ModifyUserImageRespose>> call = mService.modifyUserImage(request.toString());
        call.enqueue(new CallBackImpl<ModifyUserImageRespose>(callBack));
    }

    @Override
    public void getActivityGoods(GetActivityGListRequest request, CallBack<BaseListReponse<GoodsReponse>> callBack) {
        // Sends a GetActivityGListRequest and expects a list of GoodsReponse. That element type is
        // also used by getSimilarGoods, getNewUserEnjoyGoodsList and getWholeSaleList.
        Call<ResponseData<BaseListReponse<GoodsReponse>>> call = mService.getActivityGoods(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GoodsReponse>>(callBack));
    }

    @Override
    public void getCommendGoods(GetCommendGRequest request, CallBack<BaseListReponse<Goods>> callBack) {
        // Unlike the other goods lists, the elements are Goods rather than GoodsReponse.
        Call<ResponseData<BaseListReponse<Goods>>> call = mService.getCommendGoods(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<Goods>>(callBack));
    }

    @Override
    public void searchGoods(SearchGoodsRequest request, CallBack<BaseListReponse<SearchGoodsItem>> callBack) {
        // Sends a SearchGoodsRequest. The list elements are SearchGoodsItem, a type used by no
        // other method here.
        Call<ResponseData<BaseListReponse<SearchGoodsItem>>> call = mService.searchGoods(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<SearchGoodsItem>>(callBack));
    }

    @Override
    public void modifyUserInfo(ModifyUserRequest request, CallBack<Void> callBack) {
        // Result type is Void, so the caller learns only whether the call succeeded, with no body
        // value.
        Call<ResponseData<Void>> call = mService.modifyUserInfo(request.toString());
        call.enqueue(new CallBackImpl<Void>(callBack));
    }

    @Override
    public void scanLogin(String url, CallBack<Void> callBack) {
        // The argument is a plain String passed on unchanged, not a request object turned into a
        // string with toString().
        Call<ResponseData<Void>> call = mService.scanLogin(url);
        call.enqueue(new CallBackImpl<Void>(callBack));
    }

    @Override
    public void getActivityDetail(ActivityDetailRequest request, CallBack<ActivityDetail> callBack) {
        // Sends an ActivityDetailRequest and expects an ActivityDetail from the pojo package.
        Call<ResponseData<ActivityDetail>> call = mService.getActivityDetail(request.toString());
        call.enqueue(new CallBackImpl<ActivityDetail>(callBack));
    }

    @Override
    public void getPreRobGoodsList(GetPreRobListRequest request, CallBack<BaseListReponse<PreSaleGoodsReponse>> callBack) {
        // Sends a GetPreRobListRequest and expects a list of PreSaleGoodsReponse.
        Call<ResponseData<BaseListReponse<PreSaleGoodsReponse>>> call = mService.getPreRobGoodsList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<PreSaleGoodsReponse>>(callBack));
    }

    @Override
    public void getPreRobActivityDetail(GetPreRobDetailRequest request, CallBack<PreOrRobActivityInfo> callBack) {
        // Sends a GetPreRobDetailRequest and expects a PreOrRobActivityInfo.
        Call<ResponseData<PreOrRobActivityInfo>> call = mService.getPreRobActivityDetail(request.toString());
        call.enqueue(new CallBackImpl<PreOrRobActivityInfo>(callBack));
    }

    @Override
    public void updateGetGoodsAddress(UpdateGoodsAddress address, CallBack<IdResponse> callBack) {
        // The parameter is an address object, not a Request class, but it goes through the same
        // toString() step. The reply is an IdResponse.
        Call<ResponseData<IdResponse>> call = mService.updateGetGoodsAddress(address.toString());
        call.enqueue(new CallBackImpl<IdResponse>(callBack));
    }

    @Override
    public void removeGetGoodsAddress(RemoveAddress address, CallBack<Void> callBack) {
        // Takes a RemoveAddress object and returns nothing but completion status.
        Call<ResponseData<Void>> call = mService.removeGetGoodsAddress(address.toString());
        call.enqueue(new CallBackImpl<Void>(callBack));
    }

    @Override
    public void getServerTime(GetServerTimeRequest request, CallBack<ServerTime> callBack) {
        // Sends a GetServerTimeRequest and expects a ServerTime.
        Call<ResponseData<ServerTime>> call = mService.getServerTime(request.toString());
        call.enqueue(new CallBackImpl<ServerTime>(callBack));
    }

    @Override
    public void setRobGoodsRemind(RobRemindRequest request, CallBack<IdResponse> callBack) {
        // Sends a RobRemindRequest. The IdResponse reply type is shared with
        // updateGetGoodsAddress.
        Call<ResponseData<IdResponse>> call = mService.setRobGoodsRemind(request.toString());
        call.enqueue(new CallBackImpl<IdResponse>(callBack));
    }

    @Override
    public void getBuyCitys(GetBuyCityRequest request, CallBack<GetCityReponse> callBack) {
        // Sends a GetBuyCityRequest and expects a single GetCityReponse object, not a list
        // wrapper.
        Call<ResponseData<GetCityReponse>> call = mService.getBuyCitys(request.toString());
        call.enqueue(new CallBackImpl<GetCityReponse>(callBack));
    }

    @Override
    public void getCityAdress(GetCityAdressRequest request, CallBack<GetCityAdressReponse> callBack) {
        // Sends a GetCityAdressRequest and expects a GetCityAdressReponse.
        Call<ResponseData<GetCityAdressReponse>> call = mService.getCityAdress(request.toString());
        call.enqueue(new CallBackImpl<GetCityAdressReponse>(callBack));
    }

    @Override
    public void getAddressDetail(GetCityAdressRequest request, CallBack<GetCityAdressReponse> callBack) {
        // Same request and result types as getCityAdress; the two differ only in which service
        // method is called.
        Call<ResponseData<GetCityAdressReponse>> call = mService.getAddressDetail(request.toString());
        call.enqueue(new CallBackImpl<GetCityAdressReponse>(callBack));
    }

    @Override
    public void getDeliveryPrice(CallBack<GetDeliveryPriceReponse> callBack) {
        // No request object; expects a GetDeliveryPriceReponse.
        Call<ResponseData<GetDeliveryPriceReponse>> call = mService.getDeliveryPrice();
        call.enqueue(new CallBackImpl<GetDeliveryPriceReponse>(callBack));
    }

    @Override
    public void getGoodsDetail(GetGoodsDetailRequest request, CallBack<GetGoodsDetailReponse> callBack) {
        // Sends a GetGoodsDetailRequest and expects a GetGoodsDetailReponse.
        Call<ResponseData<GetGoodsDetailReponse>> call = mService.getGoodsDetail(request.toString());
        call.enqueue(new CallBackImpl<GetGoodsDetailReponse>(callBack));
    }

    @Override
    public void getDmcData(GetDmcDataRequest request, CallBack<GetDmcDataReponse> callBack) {
        // Sends a GetDmcDataRequest and expects a GetDmcDataReponse.
        Call<ResponseData<GetDmcDataReponse>> call = mService.getDmcData(request.toString());
        call.enqueue(new CallBackImpl<GetDmcDataReponse>(callBack));
    }

    @Override
    public void getCouponCount(GetCouponCountRequest request, CallBack<GetCouponCountReponse> callBack) {
        // Sends a GetCouponCountRequest and expects a GetCouponCountReponse.
        Call<ResponseData<GetCouponCountReponse>> call = mService.getCouponCount(request.toString());
        call.enqueue(new CallBackImpl<GetCouponCountReponse>(callBack));
    }

    @Override
    public void getUserArea(GetUserAreaRequest request, CallBack<GetUserAreaReponse> callBack) {
        // Sends a GetUserAreaRequest and expects a GetUserAreaReponse.
        Call<ResponseData<GetUserAreaReponse>> call = mService.getUserArea(request.toString());
        call.enqueue(new CallBackImpl<GetUserAreaReponse>(callBack));
    }

    @Override
    public void getDeliveryAddress(GetDeliveryAddressRequest request, CallBack<BaseListReponse<GetDeliveryAddressReponse>> callBack) {
        // Returns a BaseListReponse of GetDeliveryAddressReponse; each address is a list element.
        Call<ResponseData<BaseListReponse<GetDeliveryAddressReponse>>> call = mService.getDeliveryAddress(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GetDeliveryAddressReponse>>(callBack));
    }

    @Override
    public void getUserInfo(GetUserInfoRequest request, CallBack<GetUserInfoReponse> callBack) {
        // Same result type as login and register.
        Call<ResponseData<GetUserInfoReponse>> call = mService.getUserInfo(request.toString());
        call.enqueue(new CallBackImpl<GetUserInfoReponse>(callBack));
    }

    @Override
    public void getSimilarGoods(GetSimilarGoodsRequest request, CallBack<BaseListReponse<GoodsReponse>> callBack) {
        // Sends a GetSimilarGoodsRequest and expects a list of GoodsReponse.
        Call<ResponseData<BaseListReponse<GoodsReponse>>> call = mService.getSimilarGoods(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GoodsReponse>>(callBack));
    }

    @Override
    public void findPassword(FindPasswordRequest request, CallBack<FindPwdResponse> callBack) {
        // The Api method is findPassword, but the service method it calls is findPassWord;
        // searches for one name will not find the other.
        Call<ResponseData<FindPwdResponse>> call = mService.findPassWord(request.toString());
        call.enqueue(new CallBackImpl<FindPwdResponse>(callBack));
    }

    @Override
    public void getNewsList(GetNewsListRequest request, CallBack<BaseListReponse<GetNewsReponse>> callBack) {
        // Sends a GetNewsListRequest and expects a list of GetNewsReponse.
        Call<ResponseData<BaseListReponse<GetNewsReponse>>> call = mService.getNewsList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GetNewsReponse>>(callBack));
    }

    @Override
    public void getNewsGroupList(IdRequest request, CallBack<BaseListReponse<GeNewsGroupReponse>> callBack) {
        // Takes an IdRequest and expects a list of GeNewsGroupReponse.
        Call<ResponseData<BaseListReponse<GeNewsGroupReponse>>> call = mService.getNewsGroupList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GeNewsGroupReponse>>(callBack));
    }

    @Override
    public void getRecommendInfo(CallBack<RecommendInfo> callBack) {
        // No request object; expects a RecommendInfo from the pojo package.
        Call<ResponseData<RecommendInfo>> call = mService.getRecommendInfo();
        call.enqueue(new CallBackImpl<RecommendInfo>(callBack));
    }

    @Override
    public void getPreCategory(CallBack<BaseListReponse<PreCategory>> callBack) {
        // No request object; expects a list of PreCategory.
        Call<ResponseData<BaseListReponse<PreCategory>>> call = mService.getPreCategory();
        call.enqueue(new CallBackImpl<BaseListReponse<PreCategory>>(callBack));
    }

    @Override
    public void getNewUserEnjoyBanner(GetNewUserEnjoyBannerRequest request, CallBack<GetNewUserEnjoyBannerReponse> callBack) {
        // Sends a GetNewUserEnjoyBannerRequest and expects a single banner response object.
        Call<ResponseData<GetNewUserEnjoyBannerReponse>> call = mService.getNewUserEnjoyBanner(request.toString());
        call.enqueue(new CallBackImpl<GetNewUserEnjoyBannerReponse>(callBack));
    }

    @Override
    public void getNewUserEnjoyGoodsList(GetNewUserEnjoyGoodsListRequest request, CallBack<BaseListReponse<GoodsReponse>> callBack) {
        // Sends a GetNewUserEnjoyGoodsListRequest and expects a list of GoodsReponse.
        Call<ResponseData<BaseListReponse<GoodsReponse>>> call = mService.getNewUserEnjoyGoodsList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GoodsReponse>>(callBack));
    }

    @Override
    public void getVouchersList(CouponRequest request, CallBack<BaseListReponse<GetVouchersReponse>> callBack) {
        // The request type is CouponRequest and the elements are GetVouchersReponse.
        Call<ResponseData<BaseListReponse<GetVouchersReponse>>> call = mService.getVouchersList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GetVouchersReponse>>(callBack));
    }

    @Override
    public void getDmcActivityDetail(GetDmcActivityDetailRequest request, CallBack<GetDmcActivityDetailReponse> callBack) {
        // Sends a GetDmcActivityDetailRequest and expects a GetDmcActivityDetailReponse.
        Call<ResponseData<GetDmcActivityDetailReponse>> call = mService.getDmcActivityDetail(request.toString());
        call.enqueue(new CallBackImpl<GetDmcActivityDetailReponse>(callBack));
    }

    @Override
    public void getOrderTrade(GetOrderTradeRequest request, CallBack<OrderTradeResponse> callBack) {
        // Sends a GetOrderTradeRequest and expects an OrderTradeResponse from the pojo package.
        Call<ResponseData<OrderTradeResponse>> call = mService.getOrderTrade(request.toString());
        call.enqueue(new CallBackImpl<OrderTradeResponse>(callBack));
    }

    @Override
    public void submitOrder(SubmitOrderRequest request, CallBack<ConfirmOrderReponse> callBack) {
        // Sends a SubmitOrderRequest and expects a ConfirmOrderReponse.
        Call<ResponseData<ConfirmOrderReponse>> call = mService.submitOrder(request.toString());
        call.enqueue(new CallBackImpl<ConfirmOrderReponse>(callBack));
    }

    @Override
    public void getBottomNavigationBar(CallBack<GetBottomNavigationBarReponse> callBack) {
        // No request object; expects a GetBottomNavigationBarReponse.
        Call<ResponseData<GetBottomNavigationBarReponse>> call = mService.getBottomNavigationBar();
        call.enqueue(new CallBackImpl<GetBottomNavigationBarReponse>(callBack));
    }

    @Override
    public void getUserBill(GetUserBillRequest request, CallBack<GetUserBillReponse> callBack) {
        // Sends a GetUserBillRequest and expects a GetUserBillReponse.
        Call<ResponseData<GetUserBillReponse>> call = mService.getUserBill(request.toString());
        call.enqueue(new CallBackImpl<GetUserBillReponse>(callBack));
    }

    @Override
    public void getAfterSaleDetail(GetAfterSaleDetailRequest request, CallBack<GetAfterSaleDetailReponse> callBack) {
        // Sends a GetAfterSaleDetailRequest and expects a GetAfterSaleDetailReponse.
        Call<ResponseData<GetAfterSaleDetailReponse>> call = mService.getAfterSaleDetail(request.toString());
        call.enqueue(new CallBackImpl<GetAfterSaleDetailReponse>(callBack));
    }

    @Override
    public void sendSuggest(SendSuggestRequest request, CallBack<Void> callBack) {
        // Returns only completion status.
        Call<ResponseData<Void>> call = mService.sendSuggest(request.toString());
        call.enqueue(new CallBackImpl<Void>(callBack));
    }

    @Override
    public void modifyLoginPwd(ModifyLoginPwdRequest request, CallBack<ModifyLoginPwdReponse> callBack) {
        // Sends a ModifyLoginPwdRequest and expects a ModifyLoginPwdReponse, not Void, so the
        // caller receives a body on success.
        Call<ResponseData<ModifyLoginPwdReponse>> call = mService.modifyLoginPwd(request.toString());
        call.enqueue(new CallBackImpl<ModifyLoginPwdReponse>(callBack));
    }

    @Override
    public void getHotWords(CallBack<BaseListReponse<GetHotWordsReponse>> callBack) {
        // No request object; expects a list of GetHotWordsReponse.
        Call<ResponseData<BaseListReponse<GetHotWordsReponse>>> call = mService.getHotWords();
        call.enqueue(new CallBackImpl<BaseListReponse<GetHotWordsReponse>>(callBack));
    }

    @Override
    public void pay(PayRequest request, CallBack<PayPojo> callBack) {
        // Sends a PayRequest and expects a PayPojo.
        Call<ResponseData<PayPojo>> call = mService.pay(request.toString());
        call.enqueue(new CallBackImpl<PayPojo>(callBack));
    }

    @Override
    public void getInventoryByCity(GetInventoryByCityRequest request, CallBack<GetInventoryByCityReponse> callBack) {
        // Sends a GetInventoryByCityRequest and expects a GetInventoryByCityReponse.
        Call<ResponseData<GetInventoryByCityReponse>> call = mService.getInventoryByCity(request.toString());
        call.enqueue(new CallBackImpl<GetInventoryByCityReponse>(callBack));
    }

    @Override
    public void getCartCount(GetCartCountRequest request, CallBack<GetCartCountReponse> callBack) {
        // Sends a GetCartCountRequest and expects a GetCartCountReponse.
        Call<ResponseData<GetCartCountReponse>> call = mService.getCartCount(request.toString());
        call.enqueue(new CallBackImpl<GetCartCountReponse>(callBack));
    }

    @Override
    public void addShoppingCart(AddShoppingCartRequest request, CallBack<Void> callBack) {
        // Returns only completion status; a caller that needs the new count must call getCartCount
        // separately.
        Call<ResponseData<Void>> call = mService.addShoppingCart(request.toString());
        call.enqueue(new CallBackImpl<Void>(callBack));
    }

    @Override
    public void getUserOrderCount(IdRequest request, CallBack<GetStatisticsBillReponse> callBack) {
        // Takes an IdRequest, but the result type is GetStatisticsBillReponse.
        Call<ResponseData<GetStatisticsBillReponse>> call = mService.getUserOrderCount(request.toString());
        call.enqueue(new CallBackImpl<GetStatisticsBillReponse>(callBack));
    }

    @Override
    public void getOrderList(GetOrderListRequest request, CallBack<BaseListReponse<OrderReponse>> callBack) {
        // Sends a GetOrderListRequest and expects a list of OrderReponse.
        Call<ResponseData<BaseListReponse<OrderReponse>>> call = mService.getOrderList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<OrderReponse>>(callBack));
    }

    @Override
    public void getOrderDetail(GetOrderDetailRequest request, CallBack<OrderReponse> callBack) {
        // The result is a single OrderReponse, the same element type getOrderList returns.
        Call<ResponseData<OrderReponse>> call = mService.getOrderDetail(request.toString());
        call.enqueue(new CallBackImpl<OrderReponse>(callBack));
    }

    @Override
    public void updataOrderState(UpdataOrderStateRequest request, CallBack<String> callBack) {
        // The only method here whose result type is a plain String.
        Call<ResponseData<String>> call = mService.updataOrderState(request.toString());
        call.enqueue(new CallBackImpl<String>(callBack));
    }

    @Override
    public void deleteShoppingCart(DeleteShoppingCartRequest request, CallBack<Void> callBack) {
        // Sends a DeleteShoppingCartRequest and returns only completion status.
        Call<ResponseData<Void>> call = mService.deleteShoppingCart(request.toString());
        call.enqueue(new CallBackImpl<Void>(callBack));
    }

    @Override
    public void getShoppingCart(GetShoppingCartRequest request, CallBack<BaseListReponse<GetShoppingCartGoodsReponse>> callBack) {
        // Sends a GetShoppingCartRequest and expects a list of GetShoppingCartGoodsReponse.
        Call<ResponseData<BaseListReponse<GetShoppingCartGoodsReponse>>> call = mService.getShoppingCart(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GetShoppingCartGoodsReponse>>(callBack));
    }

    @Override
    public void getAfterSalesOrder(GetAfterSalesOrderRequest request, CallBack<BaseListReponse<OrderReponse>> callBack) {
        // Same list result type as getOrderList, so both can feed the same order views.
        Call<ResponseData<BaseListReponse<OrderReponse>>> call = mService.getAfterSalesOrder(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<OrderReponse>>(callBack));
    }

    @Override
    public void submitAfterSale(SubmitAfterSaleRequest request, CallBack<SubmitAfterSaleReponse> callBack) {
        // Sends a SubmitAfterSaleRequest and expects a SubmitAfterSaleReponse.
        Call<ResponseData<SubmitAfterSaleReponse>> call = mService.submitAfterSale(request.toString());
        call.enqueue(new CallBackImpl<SubmitAfterSaleReponse>(callBack));
    }

    @Override
    public void getAfterSaleReason(CallBack<List<GetServiceTypeReponse>> callBack) {
        // The result is a bare List, not wrapped in BaseListReponse as the other list calls are,
        // and CallBackImpl's type argument matches that.
        Call<ResponseData<List<GetServiceTypeReponse>>> call = mService.getAfterSaleReason();
        call.enqueue(new CallBackImpl<List<GetServiceTypeReponse>>(callBack));
    }

    /***
     * 检测新版本APP
     * @param request
     * @param callBack
     */
    @Override
    public void getNewVersion(GetNewVersionRequest request, CallBack<BaseListReponse<SystemVersionResponse>> callBack) {
        // The result is a BaseListReponse of SystemVersionResponse, so version entries come back
        // as a list.
        Call<ResponseData<BaseListReponse<SystemVersionResponse>>> call = mService.getNewVersion(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<SystemVersionResponse>>(callBack));
    }

    /***
     * 获取大宗零售商品列表
     * @param request
     * @param callBack
     */
    @Override
    public void getWholeSaleList(GetWholeSaleListRequest request, CallBack<BaseListReponse<GoodsReponse>> callBack) {
        // Sends a GetWholeSaleListRequest and expects a list of GoodsReponse.
        Call<ResponseData<BaseListReponse<GoodsReponse>>> call = mService.getWholeSaleList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GoodsReponse>>(callBack));
    }

    @Override
    public void uploadImage(final File file, final FileUploader.UploadCallback callBack) {
        // Typed with a File input, Integer progress and a String result. doInBackground runs off
        // the main thread, while onProgressUpdate and onPostExecute run on the main thread, so
        // every callBack method is invoked there. Each call creates and executes a new task.
        new AsyncTask<File, Integer, String>() {

            // Carries an exception caught in doInBackground over to onPostExecute; null means
            // nothing was thrown.
            private Exception e;
            @Override
            protected String doInBackground(File... params) {
                // Stays null if upload throws, which steers onPostExecute to the failure branch.
                String result = null;
                try {
                    // params[0] is the file passed to execute below. The progress callback fires
                    // while the transfer runs.
                    result = FileUploader.upload(params[0], new FileUploader.ProgressCallback() {
                        @Override
                        public void getProgress(String progress) {
                            // Progress arrives as a string, is parsed as a double and cast to int,
                            // which truncates: "42.9" becomes 42. publishProgress queues the value
                            // for onProgressUpdate.
                            publishProgress((int)Double.parseDouble(progress));
                        }
                    });
                    // If logging throws, e is set even though result is already non-null, and
                    // onPostExecute treats that as failure because it checks both.
                    LogUtils.log("customerPath", result);
                } catch (Exception e1) {
                    // Only stored here; the error reaches the caller later, through onFailed in
                    // onPostExecute.
                    e = e1;
                }
                // Null when upload threw before returning; otherwise the reply text, even if a
                // later step failed.
                return result;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Only the first value is read; publishProgress above always passes exactly one.
                int progress = values[0];
                // Delivered on the main thread, in the order the values were published.
                callBack.onProgress(progress);
            }

            @Override
            protected void onPostExecute(String s) {
                // Success needs both a non-null reply and no caught exception; the else branch
                // covers either failure.
                if (s != null && e == null) {
                    String filePath = null;
                    try {
                        // The reply must be a JSON object. A malformed body, or a missing status
                        // or path key, throws JSONException.
                        JSONObject object = new JSONObject(s);
                        String status = object.getString("status");
                        // Status is compared as the string "0"; any other value is treated as a
                        // rejection.
                        if ("0".equals(status)) {
                            // Once status is "0" the path is required; if it is missing, getString
                            // throws and the failure path runs instead of success.
                            filePath = object.getString("path");
                        } else {
                            // A rejection carries no exception, so the callback receives null. The
                            // return keeps onSuccess from also firing.
                            callBack.onFailed(null);
                            return;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // Parse errors are both printed and forwarded, and the return prevents a
                        // success call with a null path.
                        callBack.onFailed(e1);
                        return;
                    }
                    // only a well-formed reply with a path reports success
                    callBack.onSuccess(filePath);
                } else {
                    // e is null here when upload returned null without throwing, so callers must
                    // accept a null cause.
                    callBack.onFailed(e);
                }
            }
        }.execute(file);
    }

    @Override
    public void getUserMessageNum(GetUserMessageCountRequest request, CallBack<GetUserMessageCountResponse> callBack) {
        // The Api method is getUserMessageNum, but the service method it calls is
        // getUserMessageCount.
        Call<ResponseData<GetUserMessageCountResponse>> call = mService.getUserMessageCount(request.toString());
        call.enqueue(new CallBackImpl<GetUserMessageCountResponse>(callBack));
    }

    @Override
    public void getAbelCount(GetAbelCountRequest request, CallBack<GetAbelCountResPonse> callBack) {
        // Sends a GetAbelCountRequest and expects a GetAbelCountResPonse.
        Call<ResponseData<GetAbelCountResPonse>> call = mService.getAbelCount(request.toString());
        call.enqueue(new CallBackImpl<GetAbelCountResPonse>(callBack));
    }

    @Override
    public void getLatestOrderuser(GetLatestOrderUserRequest request, CallBack<GetLatestOrderUserReponse> callBack) {
        // Sends a GetLatestOrderUserRequest and expects a GetLatestOrderUserReponse.
        Call<ResponseData<GetLatestOrderUserReponse>> call = mService.getLatestOrderuser(request.toString());
        call.enqueue(new CallBackImpl<GetLatestOrderUserReponse>(callBack));
    }

    @Override
    public void getAdForActivity(GetAdActivityRequest request, CallBack<AdActivityResponse> callBack) {
        // Sends a GetAdActivityRequest and expects an AdActivityResponse.
        Call<ResponseData<AdActivityResponse>> call = mService.getAdForActivity(request.toString());
        call.enqueue(new CallBackImpl<AdActivityResponse>(callBack));
    }

    @Override
    public Call checkCouponCode(CheckCouponCodeRequest request, CallBack<Void> callBack) {
        // From here on, methods return the enqueued Call, so the caller holds the in-flight
        // request and can cancel it. The Call is a raw type, so the expected result type is stated
        // only by CallBackImpl's type argument.
        Call call = mService.checkCouponCode(request.toString());
        call.enqueue(new CallBackImpl<Void>(callBack));
        // Returned after enqueue. A Retrofit Call runs only once, so calling execute or enqueue on
        // it again throws IllegalStateException; use clone for a retry.
        return call;
    }

    /***
     * 获取准点购时间section
     */
    @Override
    public Call getPunctualBuyTimeItems(CallBack<PunctualBuyTimeItemsResponse> callBack) {
        // No request object; the result describes the time sections used by getPunctualBuyList.
        Call call = mService.getPunctualBuyTimeItems();
        call.enqueue(new CallBackImpl<PunctualBuyTimeItemsResponse>(callBack));
        return call;
    }

    /***
     * 获取准点购区块的商品列表
     * @param request
     * @param callBack
     */
    @Override
    public Call getPunctualBuyList(GetPunctualBuyListRequest request, CallBack<PunctualBuyListResponse> callBack) {
        // Sends a GetPunctualBuyListRequest and expects a PunctualBuyListResponse.
        Call call = mService.getPunctualBuyList(request.toString());
        call.enqueue(new CallBackImpl<PunctualBuyListResponse>(callBack));
        return call;
    }

    /***
     * 获取启动页
     * @param request
     * @param callBack
     */
    @Override
    public Call getBootPage(GetBootPageInfoRequest request, CallBack<BaseListReponse<GetBootPageInfoResponse>> callBack) {
        // Sends a GetBootPageInfoRequest; the entries come back as a list of
        // GetBootPageInfoResponse.
        Call call = mService.getBootPage(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<GetBootPageInfoResponse>>(callBack));
        return call;
    }

    @Override
    public Call getGiftsMap(GetGoodsDetailBuyGiftsRequest request, CallBack<GetGoodsDetailBuyGiftsResponse> callBack) {
        // Sends a GetGoodsDetailBuyGiftsRequest and expects a GetGoodsDetailBuyGiftsResponse.
        Call call = mService.getGiftsMap(request.toString());
        call.enqueue(new CallBackImpl<GetGoodsDetailBuyGiftsResponse>(callBack));
        return call;
    }

    @Override
    public Call getConfirmOrderData(GetConfirmOrderDataRequest request, CallBack<BaseListReponse<ShoppingCartItem>> callBack) {
        // The result is a list of ShoppingCartItem, not the GetShoppingCartGoodsReponse used by
        // getShoppingCart.
        Call call = mService.getConfirmOrderData(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<ShoppingCartItem>>(callBack));
        return call;
    }

    @Override
    public Call getReferralBonusMoney(CallBack<BaseListReponse<GetReferralBonusMoneyResponse>> callBack) {
        // No request object; expects a list of GetReferralBonusMoneyResponse.
        Call call = mService.getReferralBonusMoney();
        call.enqueue(new CallBackImpl<BaseListReponse<GetReferralBonusMoneyResponse>>(callBack));
        return call;
    }

    @Override
    public Call getPrizeDrawList(GetPrizeDrawListRequest request, CallBack<GetPrizeDrawListResponse> callBack) {
        // Sends a GetPrizeDrawListRequest and expects a GetPrizeDrawListResponse.
        Call call = mService.getPrizeDrawList(request.toString());
        call.enqueue(new CallBackImpl<GetPrizeDrawListResponse>(callBack));
        return call;
    }

    /***
     * 抽奖详情
     * @param request
     * @param callBack
     */
    @Override
    public Call getPrizeDetailData(GetPrizeDetailRequest request, CallBack<GetPrizeDrawResponse> callBack) {
        // getPrizeDetailData, getPrizeMyNumber and recordShareToFriend all take
        // GetPrizeDetailRequest and expect GetPrizeDrawResponse; they differ only in the service
        // method called.
        Call call = mService.getPrizeDetailData(request.toString());
        call.enqueue(new CallBackImpl<GetPrizeDrawResponse>(callBack));
        return call;
    }

    /***
     * 抽奖获取我的号码
     * @param request
     * @param callBack
     */
    @Override
    public Call getPrizeMyNumber(GetPrizeDetailRequest request, CallBack<GetPrizeDrawResponse> callBack) {
        // The service method has the same name as this one, unlike recordShareToFriend below.
        Call call = mService.getPrizeMyNumber(request.toString());
        call.enqueue(new CallBackImpl<GetPrizeDrawResponse>(callBack));
        return call;
    }

    /***
     * 记录分享给好友
     * @param request
     * @param callBack
     */
    @Override
    public Call recordShareToFriend(GetPrizeDetailRequest request, CallBack<GetPrizeDrawResponse> callBack) {
        // The Api method is recordShareToFriend, but the service method it calls is
        // commitShareToFriend.
        Call call = mService.commitShareToFriend(request.toString());
        call.enqueue(new CallBackImpl<GetPrizeDrawResponse>(callBack));
        return call;
    }

    /***
     * 获取热门晒单列表
     * @param callBack
     */
    @Override
    public Call getHotShareRecordList(CallBack<BaseListReponse<DrawSheetItem>> callBack) {
        // No request object; the service method called is getHotShareList.
        Call call = mService.getHotShareList();
        call.enqueue(new CallBackImpl<BaseListReponse<DrawSheetItem>>(callBack));
        return call;
    }

    /***
     * 获取所有晒单分享集合
     * @param request
     * @param callBack
     */
    @Override
    public Call getShareRecordList(GetPrizeDrawListRequest request, CallBack<BaseListReponse<DrawSheetItem>> callBack) {
        // Takes GetPrizeDrawListRequest, the same request type as getPrizeDrawList, but calls
        // getAllShareList and expects a list of DrawSheetItem.
        Call call = mService.getAllShareList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<DrawSheetItem>>(callBack));
        return call;
    }

    /***
     * 获取所有参与用户的集合
     * @param request
     * @param callBack
     */
    @Override
    public Call getAllParticapationRecord(GetShareRecordRequest request, CallBack<BaseListReponse<DrawPrizeUserRecordItem>> callBack) {
        // Takes a GetShareRecordRequest and calls the service method getParticaptionList,
        // expecting a list of DrawPrizeUserRecordItem.
        Call call = mService.getParticaptionList(request.toString());
        call.enqueue(new CallBackImpl<BaseListReponse<DrawPrizeUserRecordItem>>(callBack));
        return call;
    }
}
