/*
 * Presenter for the goods detail screen: each public method builds a request, sends it through
 * ApiImpl with a CallBack, and hands the result to the GoodsDetailView given at construction. Most
 * network methods show the loading indicator first and hide it in every callback branch. The last
 * goods request is kept so CountdownTask can reload the detail when a pre-sale countdown ends. Two
 * volatile flags are shared between UI-thread setters and AsyncTask background loops: one stops
 * the order-user poll and one ends the countdown early.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelranor.o2o.dao.constants.SaveAddress;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.new_system.PropertyResponse;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyRequest;
import com.pelranor.o2o.dao.pojo.request.GetAbelCountRequest;
import com.pelranor.o2o.dao.pojo.request.GetGoodsDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetLatestOrderUserRequest;
import com.pelranor.o2o.dao.pojo.request.GetUserAreaRequest;
import com.pelranor.o2o.dao.pojo.request.RobRemindRequest;
import com.pelranor.o2o.dao.pojo.response.GetAbelCountResPonse;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailReponse;
import com.pelranor.o2o.dao.pojo.response.GetLatestOrderUserReponse;
import com.pelranor.o2o.dao.pojo.response.GetUserAreaReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.IdResponse;
import com.pelranor.o2o.dao.pojo.response.LatesOrderUserItem;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.ui.modules.activities.new_comfirm_order.NewConfirmOrderActivity;
import com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog.FastBuyDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.ToastUtils;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GoodsDetailPresenter {
    private GoodsDetailView view;

    /**
     * Read once per second by OrderUserPollTask's background loop; volatile so a change from
     * setPolling on the UI thread is seen there. Nothing here sets it back to true, so once
     * cleared, a newly started poll task exits at its first check unless setPolling(true) is
     * called before it.
     */
    volatile boolean polling = true;
    /**
     * Cleared through setCountdownRunning(false) to end a running CountdownTask early; the task
     * sets it back to true when its loop ends, so the next countdown can run.
     */
    volatile boolean countdownRunning = true;
    /**
     * Last non-null request passed to loadGoodsDetail; CountdownTask reloads with it when its
     * countdown reaches zero.
     */
    GetGoodsDetailRequest goodsRequest;

    public GoodsDetailPresenter(GoodsDetailView view) {
        this.view = view;
    }

    /**
     * 按商品的类型上传id
     * @param type
     */
    public void trackGoodsType(String type , Context context) {
        // A switch on a String throws NullPointerException for a null type. Only the listed types
        // send analytics events; NEWUSER_VIP and any other value send none.
        switch (type) {
            case "COMMON_BUY":
                com.umeng.analytics.MobclickAgent.onEvent(context, "common_goods");
                com.umeng.analytics.MobclickAgent.onEvent(context, "product_details");
                break;
            case "PANIC_BUY":
                com.umeng.analytics.MobclickAgent.onEvent(context, "panic_buying_detail");
                com.umeng.analytics.MobclickAgent.onEvent(context, "panic_buying_goods_detail");
                break;
            case "ORDINARY_ACTIVITY":
                com.umeng.analytics.MobclickAgent.onEvent(context, "common_activity_detail");
                break;
            case "PRE_SALE":
                com.umeng.analytics.MobclickAgent.onEvent(context, "pre_sale_detail");
                break;
            case "WHOLESALE_MANAGER":
                com.umeng.analytics.MobclickAgent.onEvent(context,"wholesale_detail");
                break;
            case "NEWUSER_VIP":
                break;
        }
    }

    /**
     * 加载商品信息
     * @param request
     */
    public void loadGoodsDetail(GetGoodsDetailRequest request) {
        view.showLoading(true);
        // A null request is still sent to the API, but it does not replace the stored one.
        if(request != null) {
            this.goodsRequest = request;
        }
        ApiImpl.getInstance().getGoodsDetail(request, new CallBack<GetGoodsDetailReponse>() {
            @Override
            public void onSuccess(GetGoodsDetailReponse data, ResponseData<GetGoodsDetailReponse> original_data, String info) {
                // The check is on the envelope's result data, not on the data argument.
                if(original_data.getResultData() != null) {
                    view.showGoodsDetail(data);
                    // Only COMMON_BUY goods are tagged with that type and saved to the footprint,
                    // after the view already has the detail.
                    if("COMMON_BUY".equals(data.getGoodsType())){
                        data.getGoods().setType("COMMON_BUY");
                        data.getGoods().saveIntoFootPrint();
                    }
                }else {
                    // A missing result is handled like a failure: the view gets null detail, then
                    // the request so it can offer a retry.
                    view.showGoodsDetail(null);
                    view.showLoadFailed(request);
                }
                view.showLoading(false);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                view.showLoading(false);
                ToastUtils.show(error);
                view.showGoodsDetail(null);
                view.showLoadFailed(request);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String info) {
                view.showLoading(false);
                ToastUtils.show("网络连接超时！请稍后再试吧。");
                view.showGoodsDetail(null);
                view.showLoadFailed(request);
            }
        });
    }


    /**
     * 加载商品属性
     * @param goods
     */
    public void loadProperties(GoodsReponse goods) {
        view.showLoading(true);
        FindPropertyRequest request = new FindPropertyRequest();
        // The city id comes from the saved address, which must exist when this is called.
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        request.setActivityId(goods.getActivityId());
        request.setGoodsId(goods.getGoodsId());

        ApiImpl.getInstance().findGoodsProperty(request, new CallBack<PropertyResponse>() {
            @Override
            public void onSuccess(PropertyResponse data, ResponseData<PropertyResponse> original_data, String info) {
                // A null body builds no selector but still hides the loading indicator.
                if (data != null) {
                    // 已获取属性详情
                    buildAttributeMap(data.getItems());
                }
                view.showLoading(false);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                view.showLoading(false);
                ToastUtils.show(error);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String info) {
                view.showLoading(false);
                ToastUtils.show("网络连接超时！请稍后再试吧。");
            }
        });
    }

    // 生成用户可选属性
    private void buildAttributeMap(List<AttributePOJO> attributes) {
        // Each row carries comma-separated names and values in the same order. The first row's
        // names become the keys, and for each key position the distinct values across all rows are
        // kept in first-seen order. Example: names "color,size" with rows "red,S", "red,M",
        // "blue,S" give color→[red, blue] and size→[S, M]. A row with fewer values than names
        // throws ArrayIndexOutOfBoundsException.
        LinkedHashMap<String, List<String>> attrMap = new LinkedHashMap<>();
        // A null or empty list returns before the view is called, so no selector is shown.
        if (attributes == null || attributes.isEmpty()) return;
        String[] keys = attributes.get(0).getAttrNames().split(",");
        for (int start = 0; start < keys.length; start++) {
            List<String> values = new ArrayList<>();
            for (int i=0; i<attributes.size(); i++) {
                String value = attributes.get(i).getAttrValues().split(",")[start];
                if (!values.contains(value)) values.add(value);
            }
            // LinkedHashMap keeps the keys in the order the names appear.
            attrMap.put(keys[start], values);
        }
        view.showAttributeSelector(attrMap, attributes);
    }

    /**
     * 添加商品到购物车
     * @param goods
     * @param count
     */
    public void addToShoppingCart(GoodsReponse goods, final int count,
                                  final FastBuyDialog.FastBuyListener listener) {
        view.showLoading(true);
        AddShoppingCartRequest request = new AddShoppingCartRequest();
        request.setActivityId(goods.getActivityId());
        request.setSkuId(goods.getSkuId());
        // User.userInfo must be set before this call, or reading its id throws.
        request.setUid(User.userInfo.getId());
        request.setCount(count);
        ApiImpl.getInstance().addShoppingCart(request, new CallBack<Void>() {
            @Override
            public void onSuccess(Void data, ResponseData<Void> original_data, String info) {
                ToastUtils.show("添加购物车成功");
                // The view adds the count just bought. The dialog is closed through the listener
                // only on success, so after a failure it stays open for another try.
                view.updateBoughtCount(count);
                listener.onClose();
                view.showLoading(false);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
                view.showLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String info) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
                view.showLoading(false);
            }
        });
    }

    /**
     * 跳转到订单确认页面
     * @param activity
     * @param goods
     * @param count
     */
    public void goToConfirmOrder(Activity activity, GoodsReponse goods, int count) {
        // 转换商品模型
        ShoppingCartItem item = new ShoppingCartItem();
        // Value and id repeat the activity id and sku id.
        item.setActivityId(goods.getActivityId());
        item.setSkuId(goods.getSkuId());
        item.setValue(goods.getActivityId());
        item.setId(goods.getSkuId());
        item.setGoodsId(goods.getGoodsId());
        item.setImgPath(goods.getImgPath());
        item.setBuyType(goods.getType());
        item.setGoodsType(goods.getType());
        item.setGoodsAttr(goods.getGoodsAttr());
        // Any giveType other than "1", including null, is written back as "0" on the goods object
        // itself, so the caller's goods also changes before the value is copied.
        if ("1".equals(goods.getGiveType())) {
        } else {
            goods.setGiveType("0");
        }
        item.setGiveType(goods.getGiveType());
        item.setRegionId(User.getAddressInstance().getPriorityCityId());
        // Falls back to title1 when the activity title is null or empty.
        item.setTitle(TextUtils.isEmpty(goods.getActivityTitle()) ? goods.getTitle1() : goods.getActivityTitle());
        item.setDiscountPrice(goods.getDiscountPrice());
        item.setBuycount(count);
        // Only wholesale goods also carry the count as newBuyCount.
        if("WHOLESALE_MANAGER".equals(goods.getType())) {
            item.setNewBuyCount(count);
        }
        // The total is the parsed discount price times the count. For example, a price of "12.5"
        // and a count of 3 give 37.5, which formatMoney turns into display text; the count is
        // passed as a string too.
        NewConfirmOrderActivity.startWithItem(activity, goods.getGiveType(), item, "" + count,
                MoneyUtils.formatMoney("" + (MoneyUtils.parseMoney(goods.getDiscountPrice()) * count)));
    }

    /**
     * 获取秒杀活动可购数量
     * @param cityId
     * @param goodsId
     */
    public void loadAbelCount(String cityId, String goodsId) {
        view.showLoading(true);
        GetAbelCountRequest request = new GetAbelCountRequest();
        request.setCityId(cityId);
        request.setGoodsId(goodsId);
        ApiImpl.getInstance().getAbelCount(request, new CallBack<GetAbelCountResPonse>() {
            @Override
            public void onSuccess(GetAbelCountResPonse data, ResponseData<GetAbelCountResPonse> original_data, String info) {
                // data is used without a null check, so a successful reply must carry a body.
                view.showAbleCount(data.getAbleCount());
                view.showLoading(false);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                view.showLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String info) {
                view.showLoading(false);
            }
        });
    }

    /**
     * 设置商品被抢提醒
     */
    public void setRobReminder(RobRemindRequest request) {
        view.showLoading(true);
        // The remind state follows the server result: true only on success, false on either
        // failure path.
        ApiImpl.getInstance().setRobGoodsRemind(request, new CallBack<IdResponse>() {
            @Override
            public void onSuccess(IdResponse data, ResponseData<IdResponse> original_data, String info) {
                view.setRemindState(true);
                view.showLoading(false);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                view.setRemindState(false);
                view.showLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String info) {
                view.setRemindState(false);
                view.showLoading(false);
            }
        });
    }

    /**
     * 加载最新下单用户
     */
    public void loadLatestOrderUsers(String goodsId, String startTime, String acId) {
        // No loading indicator is used here; only the first page of 10 buyers is requested.
        GetLatestOrderUserRequest request = new GetLatestOrderUserRequest();
        request.setGoodsId(goodsId);
        request.setActivityStartTime(startTime);
        request.setAcitivityCommodityId(acId);
        request.setPage(1);
        request.setPageSize(10);
        ApiImpl.getInstance().getLatestOrderuser(request, new CallBack<GetLatestOrderUserReponse>() {
            @Override
            public void onSuccess(GetLatestOrderUserReponse data, ResponseData<GetLatestOrderUserReponse> original_data, String info) {
                // Only a non-empty list reaches the view. Server failures are only logged, and
                // network failures are ignored.
                if (original_data != null && original_data.getResultData() != null) {
                    if (original_data.getResultData().getItems() != null &&
                            original_data.getResultData().getItems().size() > 0) {
                        view.showOrderUsers(original_data.getResultData().getItems());
                    }
                }
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                LogUtils.log("获取最新下单用户", error);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String info) {
            }
        });
    }

    /**
     * 开启抢购订单倒计时
     * @param users
     */
    public void startOrderUserPolling(List<LatesOrderUserItem> users) {
        // One core thread, one max thread and an unbounded queue make a single-thread executor
        // private to this poll.
        LinkedBlockingQueue<Runnable> insertTaskQueue = new LinkedBlockingQueue<>();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                insertTaskQueue);
        // Its own executor keeps this open-ended loop off the default serial executor used by
        // AsyncTask.execute, where CountdownTask runs.
        new OrderUserPollTask().executeOnExecutor(threadPoolExecutor, users);
        // shutdown still lets the submitted task run, refuses new tasks, and lets the thread end
        // once the task returns.
        threadPoolExecutor.shutdown();
    }

    /**
     * 停止抢购滚动信息计时
     * @param active
     */
    public void setPolling(boolean active) {
        this.polling = active;
    }

    /**
     * 停止倒计时轮循
     * @param active
     */
    public void setCountdownRunning(boolean active) {
        this.countdownRunning = active;
    }

    /**
     * 开始倒计时更新
     * @param countdownSecond
     */
    public void startCountdown(String countdownSecond) {
        // execute runs on the default serial executor, so a countdown started while another is
        // running waits until the first one finishes.
        new CountdownTask().execute(countdownSecond);
    }

    /**
     * 获取地址
     * @param callback
     */
    public void resolveAddress(final AddressCallback callback) {
        // Reselection is needed when there is no saved address or it has no priority city id. In
        // that case the default area is requested whatever User.getUserID() returns. Otherwise the
        // saved address is returned at once with false.
        boolean needReselectArea = false;
        if (User.getAddressInstance() == null || TextUtils.isEmpty(User.getAddressInstance().getPriorityCityId())) needReselectArea = true;
        if (!User.getUserID() && needReselectArea) {
            requestDefaultArea(callback);
        }else if (needReselectArea) {
            requestDefaultArea(callback);
        }else {
            callback.onAddressResolved(User.getAddressInstance(), false);
        }
    }

    /**
     * 获取系统默认收货区域
     */
    public void requestDefaultArea(final AddressCallback callback) {
        GetUserAreaRequest request = new GetUserAreaRequest("");
        ApiImpl.getInstance().getUserArea(request, new CallBack<GetUserAreaReponse>() {
            @Override
            public void onSuccess(GetUserAreaReponse data, ResponseData<GetUserAreaReponse> original_data, String info) {
                // A null body skips saving, but the callback still gets the current address with
                // true.
                if (data != null) {
                    City city = new City(data.getRegionId(), data.getName());
                    User.getAddressInstance().saveOpeartAddress(city, city.getName());
                }
                callback.onAddressResolved(User.getAddressInstance(), true);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                // On failure the callback gets null and false, and the view gets an area request
                // rather than the goods request, so a retry targets the area lookup.
                callback.onAddressResolved(null, false);
                view.showLoadFailed(new GetUserAreaRequest(""));
                LogUtils.log("获取默认配送区域失败", error);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String info) {
                callback.onAddressResolved(null, false);
                view.showLoadFailed(new GetUserAreaRequest(""));
            }
        });
    }

    /**
     * Counts a string of seconds down on a background thread, then reloads the goods detail on the
     * UI thread if time ran out.
     */
    class CountdownTask extends AsyncTask<String, Void, Long> {
        @Override
        protected Long doInBackground(String... params) {
            // One decrement per one-second sleep: "3" sleeps three times and returns 0. If
            // countdownRunning is cleared with 2 seconds left, the loop exits and returns 2.
            long leftSecond = MoneyUtils.parseLong(params[0]);
            while (leftSecond > 0 && countdownRunning) {
                SystemClock.sleep(1000);
                leftSecond--;
            }
            // Reset so the next CountdownTask is not stopped at once by an earlier cancel.
            countdownRunning = true;
            return leftSecond;
        }

        @Override
        protected void onPostExecute(final Long aLong) {
            // Only a countdown that ran out, or started at zero or below, reloads with the stored
            // request. One stopped early only logs.
            if (aLong < 1) {
                loadGoodsDetail(goodsRequest);
            }
            LogUtils.log("抢购开始倒计时", "结束");
        }
    }

    /**
     * Endless one-second ticker for the order-user display, stopped only through the polling flag.
     */
    class OrderUserPollTask extends AsyncTask<List<LatesOrderUserItem>, Integer, String> {

        @Override
        protected String doInBackground(List<LatesOrderUserItem>... params) {
            // Publishes 0 once a second until polling is cleared. onProgressUpdate runs on the UI
            // thread and passes the tick to the view with no user list.
            while (polling) {
                SystemClock.sleep(1000);
                publishProgress(0);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            view.showCountdownTick(values[0], null);
        }
    }

    /**
     * address is null after a failed area lookup. needReselectArea is true only after the default
     * area was fetched.
     */
    public interface AddressCallback {
        void onAddressResolved(SaveAddress address, boolean needReselectArea);
    }
}
