/*
 * Shows one product's detail page and lets the user pick a delivery area, add the product to the
 * cart, buy it now or toggle a flash-sale reminder. Each onResume either shows a one-time guide
 * dialog or goes straight to loadGoodsFromIntent. That method renders the product passed in the
 * Intent, has the presenter resolve a delivery address and then calls loadGoodsDetail. The
 * presenter answers through the view callbacks (showGoodsDetail, showAbleCount, showOrderUsers,
 * showLoadFailed, setRemindState). showGoodsDetail replaces the shared goods field with the server
 * copy and picks the countdown, presale, wholesale or normal price layout. showStorageStatus and
 * setPurchaseEnabled then decide whether the two buy buttons are usable.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.SaveAddress;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.request.GetGoodsDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetUserAreaRequest;
import com.pelranor.o2o.dao.pojo.request.RobRemindRequest;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.LatesOrderUserItem;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.framwork.receiver.FlashBuyReceiver;
import com.pelranor.o2o.ui.modules.activities.ProtocolActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.banner.BannerImageHolder;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.last_order_user_list.LastOrderUserAdapter;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.RemindEvent;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.modules.activities.shopping_cart.ShoppingCartActivity;
import com.pelranor.o2o.ui.modules.fragments.AreaSelectDialog;
import com.pelranor.o2o.ui.views.customer_views.BadgeView;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.ui.views.customer_views.ScrollTabView;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;
import com.pelranor.o2o.ui.views.customer_views.ErrorDialog;
import com.pelranor.o2o.ui.views.customer_views.ErrorDialogListener;
import com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog.FastBuyDialog;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.FirstInDialog;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.BuyGiftsDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.SpannableUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailView {
    /**
     * Intent extra key for the serialized GoodsReponse; loadGoodsFromIntent reads it and casts it
     * back.
     */
    public static final String GOODS_DETAIL_POJO_EXTRA = "GoodsDetailPOJO";
    /**
     * Intent extra key for the caller's list position; it is read only when setRemindState posts a
     * RemindEvent, with -1 when the extra is absent.
     */
    public static final String LIST_POSITION_EXTRA = "listPosition";

    public static final String TAB_POSITION_EXTRA = "tabPosition";
    @BindView(R.id.title_back)
    TextView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_view)
    TextView titleRightView;
    @BindView(R.id.goods_detail_convenientBanner)
    ConvenientBanner goodsDetailConvenientBanner;
    @BindView(R.id.goods_detail_discount_price)
    TextView goodsDetailDiscountPrice;
    @BindView(R.id.goods_detail_price)
    TextView goodsDetailPrice;
    @BindView(R.id.goods_detail_storageNum)
    TextView goodsDetailStorageNum;
    @BindView(R.id.goods_detail_limit_storageNum)
    TextView goodsDetailLimitStorageNum;
    @BindView(R.id.goods_detail_this_address_no_goods)
    TextView goodsDetailThisAddressNoGoods;
    @BindView(R.id.goods_detail_buy_count)
    TextView goodsDetailBuyCount;
    @BindView(R.id.goods_detail_receiving_area_address)
    TextView goodsDetailReceivingAreaAddress;
    @BindView(R.id.goods_detail_gift_sales_rule)
    TextView goodsDetailGiftSalesRule;
    @BindView(R.id.goods_detail_support_arrow_about)
    TextView goodsDetailSupportArrowAbout;
    @BindView(R.id.goods_detail_put_in_shopping_car_btn)
    Button goodsDetailPutInShoppingCarBtn;
    @BindView(R.id.goods_detail_buy_now_btn)
    Button goodsDetailBuyNowBtn;
    @BindView(R.id.goods_detail_shopping_car_btn)
    ImageView goodsDetailShoppingCarBtn;
    @BindView(R.id.goods_detail_tabs_flow)
    TabLayout goodsDetailTabsFlow;
    @BindView(R.id.goods_detail_viewpager)
    ViewPager goodsDetailViewpager;
    @BindView(R.id.goods_detail_scroll_view)
    ScrollTabView goodsDetailScrollView;
    @BindView(R.id.goods_detail_go_top)
    ImageView goodsDetailGoTop;
    @BindView(R.id.goods_detail_tabs_top)
    TabLayout goodsDetailTabsTop;
    @BindView(R.id.goods_detail_gift_lay)
    LinearLayout goodsDetailGiftLay;
    @BindView(R.id.countdown_time_vs)
    ViewStub countdownTimeVs;
    @BindView(R.id.goods_detail_set_reminders)
    Button goodsDetailSetReminders;
    @BindView(R.id.goods_detail_price_lay)
    LinearLayout goodsDetailPriceLay;
    @BindView(R.id.goods_detail_title1)
    TextView goodsDetailTitle1;
    @BindView(R.id.goods_detail_title2)
    TextView goodsDetailTitle2;
    /**
     * Created in onCreate with this activity as its view; it reports results back through the
     * GoodsDetailView callbacks below.
     */
    public GoodsDetailPresenter presenter;
    /**
     * Renders the countdown status in setupCountdown and the wholesale price rows in
     * setupWholesalePrice.
     */
    private GoodsDetailRenderer priceHelper;
    /**
     * Stays null until setupCountdown inflates the countdown stub, which is why stopCountdown and
     * showStorageStatus check it first.
     */
    private CountdownView countdownView;
    private LinearLayout advanceInfoLay;
    private TextView advanceFinishTimeText;
    private TextView advanceSendTimeText;
    private TextView advanceStatusText;
    /**
     * Built once by showLoadFailed and then reused. Its retry handler reads pendingFailedRequest
     * when the button is pressed, so it always retries the most recent failure.
     */
    private ErrorDialog pendingDialog;
    private Object pendingFailedRequest;
    private BadgeView cartBadge;
    /**
     * Holds the Intent copy of the product until showGoodsDetail swaps in the server copy. Nearly
     * every handler reads it, and it is null until loadGoodsFromIntent runs.
     */
    private GoodsReponse goods;
    /**
     * 0 when the add-to-cart button started the purchase and 1 for buy-now; FastBuyDialog receives
     * it in showAttributeSelector.
     */
    private int purchaseMode;
    /**
     * Recreated on every setupTabsAndPager call; onDestroy clears and destroys the last one.
     */
    private WebView webView;
    private TextView infoText;
    @BindView(R.id.goods_detail_wholesale_price_vs)
    ViewStub goodsDetailWholesalePriceVs;
    /**
     * Kept after loadGoodsDetail so setupWholesalePrice can hand the same request to
     * showLoadFailed, letting the retry button resend it.
     */
    private GetGoodsDetailRequest goodsDetailRequest;
    @BindView(R.id.scroll_lay)
    LinearLayout scrollLay;
    /**
     * True from onResume until onStop; showLoadFailed and showLoading only touch their dialogs
     * while it is true.
     */
    public boolean isResumed = false;
    /**
     * A LoadingDialog2, used only by showLoading to show or hide the loading indicator.
     */
    private LoadingDialog2 goTopHelper;


    /**
     * Stops the countdown view's timer before finishing, so the page stops ticking before it is
     * torn down.
     */
    @Override
    public void goBack() {
        stopCountdown();
        finishActivity(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        presenter = new GoodsDetailPresenter(this);
        priceHelper = new GoodsDetailRenderer();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        showGuideOrLoadGoods();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        presenter.setCountdownRunning(false);
    }

    /**
     * The null check covers pages whose goods type never calls setupCountdown.
     */
    void stopCountdown() {
        if (countdownView != null) {
            countdownView.setTimeGoing(false);
        }
    }

    /**
     * 如果未显示过引导页，显示引导页
     * 否则加载商品内容
     */
    void showGuideOrLoadGoods() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        if (preferenceHelper.getBoolean("first_in_goods_detail", true)) {
            preferenceHelper.putBoolean("first_in_goods_detail", false);
            new FirstInDialog(this, new FirstInDialog.DismissCallback() {
                @Override
                public void onDismissed() {
                    loadGoodsFromIntent();
                }
            }).show();
        } else if (getIntent().getExtras() != null) {
            loadGoodsFromIntent();
        }
    }

    /**
     * 从Intent解析GoodsPOJO
     */
    public void loadGoodsFromIntent() {
        goods = (GoodsReponse) getIntent().getSerializableExtra(GOODS_DETAIL_POJO_EXTRA);
        // A non-empty activity title takes precedence over title1; the same rule is applied again
        // to the server copy in setupBannerAndTitles.
        goodsDetailTitle1.setText(TextUtils.isEmpty(goods.getActivityTitle()) ? goods.getTitle1() : goods.getActivityTitle());
        // title2 is only ever made visible here, never hidden, so an empty value keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(goods.getTitle2())) {
            goodsDetailTitle2.setText(goods.getTitle2());
            goodsDetailTitle2.setVisibility(View.VISIBLE);
        }
        String discountPrice = getString(R.string.currency_symbol) + goods.getDiscountPrice();
        goodsDetailDiscountPrice.setText(discountPrice);
        String price = getString(R.string.goods_detail_price) + goods.getPrice();
        // The second argument is the index of the label's last character, so the styling boundary
        // follows the localized label; for example, a five-character label passes 4.
        goodsDetailPrice.setText(SpannableUtils
                .applyPriceStyle(price, getString(R.string.goods_detail_price).length() - 1));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) goodsDetailConvenientBanner.getLayoutParams();
        // Makes the banner square at the full screen width; on a 1080-pixel-wide screen it becomes
        // 1080 by 1080.
        params.height = params.width = ScreenUtils.getScreenWidth(this);
        goodsDetailConvenientBanner.requestLayout();
        // 解析城市
        presenter.resolveAddress(new GoodsDetailPresenter.AddressCallback() {
            @Override
            public void onAddressResolved(SaveAddress address, boolean fromLogin) {
                if (address != null) {
                    goodsDetailReceivingAreaAddress
                            .setText(address.getProprityCityFullName());
                    loadGoodsDetail(address.getPriorityCityId());
                    // When the address came back through a login, clicking the address view opens
                    // the area selector through onClick.
                    if (fromLogin) {
                        goodsDetailReceivingAreaAddress.performClick();
                    }
                }
            }
        });
    }

    /**
     * SINGLE_TOP reuses the activity if it is already on top of the task instead of stacking a
     * copy; the push animation is applied to the calling activity.
     */
    public static void startGoodsDetail(Activity context, GoodsReponse goods) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GOODS_DETAIL_POJO_EXTRA, goods);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    /**
     * Same as startGoodsDetail, but it also stores the list item and tab positions that
     * setRemindState later sends back in its RemindEvent.
     */
    public static void startGoodsDetailAt(Activity context, GoodsReponse goodsPojo, int listItemPosition, int tabPosition) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GOODS_DETAIL_POJO_EXTRA, goodsPojo);
        intent.putExtra(LIST_POSITION_EXTRA, listItemPosition);
        intent.putExtra(TAB_POSITION_EXTRA, tabPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    /**
     * The go-top image is handed to the scroll view, which decides when to show it. The cart badge
     * is attached to the cart icon and later updated by updateBoughtCount.
     */
    public void initViews() {
        titleName.setText(getString(R.string.goods_detail_title));
        ViewUtils.setIcon(titleRightView, R.mipmap.ico_more_menu);
        titleRightView.setVisibility(View.VISIBLE);
        goTopHelper = new LoadingDialog2(this);
        goodsDetailScrollView.setGoTopView(goodsDetailGoTop);
        cartBadge = new BadgeView(this, goodsDetailShoppingCarBtn);
        cartBadge.setTextSize(8f);
    }

    /**
     * When the goods carry an activity id, the request identifies them by that id only; otherwise
     * it uses the goods id. The user id is added only when logged in. The request is also stored
     * in goodsDetailRequest for retries.
     */
    public void loadGoodsDetail(String cityId) {
        goodsDetailRequest = new GetGoodsDetailRequest();
        if (TextUtils.isEmpty(goods.getActivityId())) {
            goodsDetailRequest.setGoodsId(goods.getGoodsId());
        } else {
            goodsDetailRequest.setActivityId(goods.getActivityId());
        }
        goodsDetailRequest.setType(goods.getType());
        if (User.isLoginStatus()) {
            goodsDetailRequest.setUid(User.userInfo.getId());
        }
        goodsDetailRequest.setCityId(cityId);
        presenter.loadGoodsDetail(goodsDetailRequest);
        presenter.trackGoodsType(goods.getType(), this);
    }

    @Override
    public void showAttributeSelector(HashMap<String, List<String>> valueListMap, List<AttributePOJO> goodsProperties) {
        final FastBuyDialog dialog = new FastBuyDialog(this,
                goods, valueListMap, goodsProperties, purchaseMode);
        dialog.setListener(new FastBuyDialog.FastBuyListener() {

            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onAddToCart(GoodsReponse goods, int count) {
                // Here this is the FastBuyListener instance, not the activity, so the presenter
                // gets the listener.
                presenter.addToShoppingCart(goods, count, this);
            }

            @Override
            public void onBuyNow(GoodsReponse goods, int count) {
                presenter.goToConfirmOrder(GoodsDetailActivity.this, goods, count);
            }
        });
        dialog.show();
    }


    @Override
    public void showGoodsDetail(GetGoodsDetailReponse goodsDetailPOJO) {
        if (goodsDetailPOJO == null)
            return;
        // 是否有货
        if ("0".equals(goodsDetailPOJO.getIsAllowFlag())) {
            goodsDetailThisAddressNoGoods.setVisibility(View.VISIBLE); // 无货
            setPurchaseEnabled(false);
        } else {
            goodsDetailThisAddressNoGoods.setVisibility(View.GONE);
            setPurchaseEnabled(true);
        }
        // From here on every helper reads the server copy, not the Intent copy.
        goods = goodsDetailPOJO.getGoods();
        // New-user-only goods hide both cart entry points, leaving only buy-now.
        if ("NEWUSER_VIP".equals(goodsDetailPOJO.getGoodsType()) // 新人专享，仅购买
                ) {
            goodsDetailPutInShoppingCarBtn.setVisibility(View.GONE);
            goodsDetailShoppingCarBtn.setVisibility(View.GONE);
        }
        // 设置banner,标题，加价购等
        setupBannerAndTitles(goodsDetailPOJO);
        // Flash-sale and ordinary activity goods get the countdown block. Their stock is refreshed
        // only while seconds remain; for example, a left-second value of "0" skips the refresh.
        if ("PANIC_BUY".equals(goods.getType())
                || "ORDINARY_ACTIVITY".equals(goods.getType())) {
            // 设置限时抢购
            setupCountdown();
            if (MoneyUtils.parseLong(goods.getLeftSecond()) > 0L) {
                // 重新获取库存数和可购买数
                presenter.loadAbelCount(User.getAddressInstance().getPriorityCityId(), goods.getGoodsId());
            }
        } else {
            if ("PRE_SALE".equals(goods.getType())) {
                // setup presale view
                setupPresaleInfo();
            }
            // Other goods types always refresh stock for the user's priority city, and presale
            // goods first fill in their info block.
            presenter.loadAbelCount(User.getAddressInstance().getPriorityCityId(), goods.getGoodsId());
        }
        // 设置选项卡和View
        setupTabsAndPager(goodsDetailPOJO);
    }

    /**
     * Each of these flags is set by its ViewStub's inflate listener, so the matching setup method
     * inflates its stub only once; a ViewStub cannot be inflated a second time.
     */
    boolean presaleInflated = false;
    boolean wholesaleInflated = false;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.setPolling(false);
        scrollLay.removeAllViews();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @OnClick({R.id.goods_detail_go_top, R.id.title_back, R.id.title_right_view,
            R.id.goods_detail_receiving_area_address, R.id.goods_detail_gift_sales_rule,
            R.id.goods_detail_support_arrow_about, R.id.goods_detail_put_in_shopping_car_btn,
            R.id.goods_detail_buy_now_btn, R.id.goods_detail_shopping_car_btn, R.id.goods_detail_set_reminders})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_detail_go_top: // 回到顶部
                // Scrolls back to the top and hides the button right away.
                goodsDetailScrollView.smoothScrollTo(0, 0);
                goodsDetailGoTop.setVisibility(View.GONE);
                break;
            case R.id.title_back:
                goBack();
                break;
            case R.id.title_right_view:
                showMenu(titleRightView);
                break;
            case R.id.goods_detail_receiving_area_address:  //配送区域
                // A chosen area updates the label, is saved as the operating address, and triggers
                // a stock refresh for that region. The full goods detail is not reloaded.
                AreaSelectDialog.show(
                        getSupportFragmentManager(),
                        new AreaSelectDialog.AreaSelectListener() {
                            @Override
                            public void onAreaSelected(City city, String displayAddress) {
                                goodsDetailReceivingAreaAddress.setText(displayAddress);
                                User.getAddressInstance().saveOpeartAddress(city, displayAddress);
                                presenter.loadAbelCount(city.getRegionId(), goods.getGoodsId());
                            }
                        }
                );
                break;
            case R.id.goods_detail_gift_sales_rule:
                new BuyGiftsDialog(this, goods.getGoodsId()).show(); //赠品
                break;
            case R.id.goods_detail_support_arrow_about:
                stopCountdown();
                // 关于我们
                Bundle bundle = new Bundle();
                bundle.putInt("PARAM_MODE", ProtocolActivity.TYPE_ABOUT);
                bundle.putString("PARAM_TITLE", getString(R.string.about_we));
                startActivityWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.goods_detail_put_in_shopping_car_btn: //加入购物车
                // purchaseMode must be set before onBuyClicked, because the attribute dialog reads
                // it when it is created.
                purchaseMode = 0;
                onBuyClicked();
                break;
            case R.id.goods_detail_buy_now_btn: //立即购买
                purchaseMode = 1;
                onBuyClicked();
                break;
            case R.id.goods_detail_shopping_car_btn: //购物车
                // User.getUserID() is used as a logged-in check. Logged-out users are sent to
                // login, and logged-in users go to the cart with the badge reset to zero.
                if (!User.getUserID()) {
                    ToastUtils.show(getString(R.string.login_first));
                    startActivitySingleTop(LoginActivity.class);
                } else {
                    stopCountdown();
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    intent.putExtra("INPUT_FLAG", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startIntentActivity(intent);
                    updateBoughtCount(0);
                }
                break;
            case R.id.goods_detail_set_reminders:
                // 设置提醒或取消
                if (User.getUserID()) {
                    // The request is built from the current goods; the presenter answers with
                    // setRemindState.
                    RobRemindRequest request = new RobRemindRequest();
                    request.setUid(User.userInfo.getId());
                    request.setGoodsId(goods.getGoodsId());
                    request.setActivityId(goods.getActivityId());
                    // An is-remind value of "1" sends CANCEL and any other non-empty value sends
                    // REMIND; an empty value leaves the type unset.
                    if (!TextUtils.isEmpty(goods.getIsRemind())) {
                        if ("1".equals(goods.getIsRemind())) {   //如果设过提醒了
                            request.setType("CANCEL");           //则这么记录Type
                        } else {
                            request.setType("REMIND");          //未设提醒
                        }
                    }
                    presenter.setRobReminder(request);
                } else {
                    ToastUtils.show(getString(R.string.login_first));
                    startActivitySingleTop(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void showLoadFailed(final Object failedRequest) {
        pendingFailedRequest = failedRequest;
        if (pendingDialog == null) {
            pendingDialog = new ErrorDialog(this, new ErrorDialogListener() {
                @Override
                public void onRetry() {
                    if (pendingFailedRequest instanceof GetGoodsDetailRequest) {
                        presenter.loadGoodsDetail((GetGoodsDetailRequest) pendingFailedRequest);
                        pendingDialog.dismiss();
                    } else if (pendingFailedRequest instanceof GetUserAreaRequest) {
                        loadGoodsFromIntent();
                        pendingDialog.dismiss();
                    }

                }

                @Override
                public void onBack() {
                    GoodsDetailActivity.this.goBack();
                    pendingDialog.dismiss();
                }
            });
        }
        // The dialog is only shown while the activity is resumed; otherwise the request is still
        // recorded but nothing appears.
        if (isResumed)
            pendingDialog.show();
    }

    @Override
    public void updateBoughtCount(int number) {
        if (number == 0) {
            cartBadge.setText("0");
            cartBadge.hide();
        } else {
            if (cartBadge.isShown()) {
                String text = cartBadge.getText().toString();
                if (TextUtils.isEmpty(text))
                    text = "0";
                int originCount = Integer.parseInt(text);
                int newCount = originCount + number;
                cartBadge.setText(newCount + "");
            } else {
                cartBadge.setText(number + "");
                cartBadge.show();
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (isResumed)
            goTopHelper.setLoadingVisible(show);
    }

    @Override
    public void showAbleCount(int abelNumber) {
        if (abelNumber < 0) {
            goodsDetailThisAddressNoGoods.setVisibility(View.VISIBLE); // 无货
        } else {
            goodsDetailThisAddressNoGoods.setVisibility(View.GONE);
        }
        // 更新商品库存
        goods.setStorageNum(abelNumber + "");
        showStorageStatus(wholesaleStorageNum == null ? goodsDetailStorageNum : wholesaleStorageNum);
    }

    private void setupBannerAndTitles(GetGoodsDetailReponse goodsDetailPOJO) {
        // An empty banner list gets a single "noImg" entry so the banner always has at least one
        // page; this changes the response's own list.
        if (goodsDetailPOJO.getGoodsBanner().size() < 1)
            goodsDetailPOJO.getGoodsBanner().add("noImg");
        goodsDetailConvenientBanner
                .setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerImageHolder();
                    }
                }, goodsDetailPOJO.getGoodsBanner())
                .setPageIndicator(new int[]{R.mipmap.ico_detailspage_dot, R.mipmap.ico_detailspage_dot_current})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        goodsDetailTitle1.setText(TextUtils.isEmpty(goods.getActivityTitle()) ? goods.getTitle1() : goods.getActivityTitle());
        if (!TextUtils.isEmpty(goods.getTitle2())) {
            goodsDetailTitle2.setText(goods.getTitle2());
            goodsDetailTitle2.setVisibility(View.VISIBLE);
        }
        // 加价购设置
        if ("1".equals(goods.getGiveType())) {
            goodsDetailGiftLay.setVisibility(View.VISIBLE);
            goodsDetailGiftSalesRule.setText(goods.getGiveInfoStr());
        } else {
            goodsDetailGiftLay.setVisibility(View.GONE);
        }
        // 批发价
        if ("WHOLESALE_MANAGER".equals(goodsDetailPOJO.getGoodsType())) {
            setupWholesalePrice();
        } else {
            setupNormalPrice();
        }
    }

    /**
     * 设置选项卡和Pager
     */
    public void setupTabsAndPager(GetGoodsDetailReponse goodsDetailPOJO) {
        // 设置选项卡
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.goods_detail_tab_web));
        titles.add(getString(R.string.goods_detail_tab_info));
        goodsDetailTabsTop.addTab(goodsDetailTabsTop.newTab().setText(titles.get(0)));
        goodsDetailTabsTop.addTab(goodsDetailTabsTop.newTab().setText(titles.get(1)));
        goodsDetailTabsFlow.addTab(goodsDetailTabsFlow.newTab().setText(titles.get(0)));
        goodsDetailTabsFlow.addTab(goodsDetailTabsFlow.newTab().setText(titles.get(1)));
        new ArrayList<>();
        GoodsDetailInfoAdapter noVisibleGoodsDetailAdapter = new GoodsDetailInfoAdapter();
        List<View> contentViewList = new ArrayList<View>();
        // 添加图文详情页
        WebView oldWebView = webView;
        webView = (WebView) LayoutInflater.from(this).inflate(R.layout.webview_lay, null);
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Devices above API level 19 get text autosizing and older ones the normal layout, before
        // the single-column call that follows.
        if (Build.VERSION.SDK_INT > 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The image text is wrapped in a page with a viewport and an image width rule, then loaded
        // as UTF-8 HTML.
        webView.loadData(wrapHtml(goodsDetailPOJO.getGoods().getImageTxt()), "text/html; charset=utf-8", "utf-8");
        LogUtils.log("Html", wrapHtml(goodsDetailPOJO.getGoods().getImageTxt()));
        contentViewList.add(webView);
        // 添加参数及固定参数列表
        //合并List 做展示
        goodsDetailPOJO.getParamsguding().addAll(goodsDetailPOJO.getParams());
        // Each parameter becomes one line, giving one newline-terminated row per entry in the text
        // page.
        StringBuffer sb = new StringBuffer();
        for (String param : goodsDetailPOJO.getParamsguding()) {
            sb.append(param);
            sb.append("\n");
        }
        infoText = ((TextView) LayoutInflater.from(this).inflate(R.layout.textview_lay, null));
        infoText.setText(sb.toString());
        contentViewList.add(infoText);
        noVisibleGoodsDetailAdapter.setViewsAndTitles(contentViewList, titles);
        goodsDetailViewpager.setAdapter(noVisibleGoodsDetailAdapter);
        if (oldWebView != null) {
            oldWebView.destroy();
        }
        goodsDetailTabsTop.setupWithViewPager(goodsDetailViewpager);
        goodsDetailTabsFlow.setupWithViewPager(goodsDetailViewpager);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodsDetailTabsTop
                .getLayoutParams();
        // Measuring with 0,0 is an unspecified measure, so the top tab row takes its natural
        // height as a fixed height.
        goodsDetailTabsTop.measure(0, 0);
        layoutParams.height = goodsDetailTabsTop.getMeasuredHeight();
        goodsDetailTabsTop.setLayoutParams(layoutParams);
        goodsDetailViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager is resized to the selected page's height so the outer scroll view
                // scrolls the whole content. Page 0 measures the WebView and any other page
                // measures the parameter text.
                if (position == 0) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) goodsDetailViewpager
                            .getLayoutParams();
                    // The width spec is the screen width in pixels with EXACTLY mode, while a
                    // height spec of 0 leaves the height unconstrained.
                    int childheightSpec = View.MeasureSpec.makeMeasureSpec(MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels,
                            View.MeasureSpec.EXACTLY);
                    webView.measure(childheightSpec, 0);
                    params3.height = webView.getMeasuredHeight();
                    goodsDetailViewpager.setLayoutParams(params3);
                    goodsDetailGoTop.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) goodsDetailViewpager
                            .getLayoutParams();
                    int childheightSpec = View.MeasureSpec.makeMeasureSpec(MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels,
                            View.MeasureSpec.EXACTLY);
                    infoText.measure(childheightSpec, 0);
                    params3.height = infoText.getMeasuredHeight();
                    goodsDetailViewpager.setLayoutParams(params3);
                    goodsDetailGoTop.setVisibility(View.GONE);
                }
                // Passes the scroll offset where the tabs start: total content height minus pager
                // height minus tab height. For example, 3000 - 2000 - 100 = 900.
                goodsDetailScrollView.bindTab(
                        scrollLay.getMeasuredHeight()
                                - goodsDetailViewpager.getMeasuredHeight()
                                - goodsDetailTabsTop.getMeasuredHeight(),
                        goodsDetailTabsFlow); // 设置导航
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The viewport meta disables user scaling. The style caps every image at 100% of the page
     * width, so server images fit the screen. The content is inserted unescaped.
     */
    private String wrapHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + content + "</body></html>";
    }

    /**
     * Links clicked inside the detail HTML load in the same WebView instead of opening another
     * app.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(final WebView view, String url) {
            // Waits 2000 ms after the page finishes before measuring its content height. It then
            // resizes the pager and recomputes the tab offset the same way onPageSelected does.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) goodsDetailViewpager.getLayoutParams();
                    view.measure(0, 0);
                    params3.height = view.getMeasuredHeight();
                    goodsDetailViewpager.setLayoutParams(params3);
                    goodsDetailScrollView.bindTab(
                            scrollLay.getMeasuredHeight()
                                    - goodsDetailViewpager.getMeasuredHeight()
                                    - goodsDetailTabsTop.getMeasuredHeight(),
                            goodsDetailTabsFlow);
                }
            }, 2000);

        }
    };

    /**
     * Set only when setupCountdown finds the display flag "1"; showOrderUsers checks it for null
     * before use.
     */
    RecyclerView lastOrderUserList;

    private boolean countdownInflated = false;

    /**
     * Inflates the countdown stub once and keeps its CountdownView. When the goods' display flag
     * is "1", it also prepares the recent-buyer list and asks the presenter for it. The countdown
     * status is rebound on every call.
     */
    private void setupCountdown() {
        if (!countdownInflated) {
            countdownTimeVs.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    countdownInflated = true;
                }
            });
            View infaltedView = countdownTimeVs.inflate();
            countdownView = (CountdownView) infaltedView.findViewById(R.id.countdown_view);
            if ("1".equals(goods.getIsDisplayGoods())) {
                lastOrderUserList = (RecyclerView) infaltedView.findViewById(R.id.item_goods_detail_last_user_list);
                lastOrderUserList.setLayoutManager(new LinearLayoutManager(this));
                lastOrderUserList.setItemAnimator(new DefaultItemAnimator());
                presenter.loadLatestOrderUsers(goods.getGoodsId(), goods.getActivityTime(), goods.getActivityId()); // 加载秒杀用户
            }
        }
        priceHelper.bindCountdownStatus(countdownView, goods, this);
    }

    @BindView(R.id.presale_info_vs)
    ViewStub presaleInfoVs;

    /**
     * Inflates the presale block once and caches its text views. Each call then rewrites the end
     * and send times and the status.
     */
    private void setupPresaleInfo() {
        if (!presaleInflated) {
            presaleInfoVs.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    presaleInflated = true;
                }
            });
            View inflated = presaleInfoVs.inflate();   //首次进入填充布局
            advanceInfoLay = (LinearLayout) inflated.findViewById(R.id.goods_detail_advance_info_lay);
            advanceFinishTimeText = (TextView) inflated.findViewById(R.id.goods_detail_advance_finish_time_tv);
            advanceSendTimeText = (TextView) inflated.findViewById(R.id.goods_detail_advance_send_time_tv);
            advanceStatusText = (TextView) inflated.findViewById(R.id.goods_detail_advance_status);
        }
        advanceFinishTimeText.setText(getString(R.string.goods_detail_advance_finish_time)
                + goods.getActivityEndTime());
        advanceSendTimeText.setText(getString(R.string.goods_detail_advance_send_time)
                + goods.getSendTime());
        // 预售状态
        if (goods.getIsPANICBUY().equals("2")) {
            advanceStatusText.setText(getString(R.string.goods_detail_status_finish));
            setPurchaseEnabled(false);
        } else if (goods.getIsPANICBUY().equals("1")) {
            if (MoneyUtils.toInt(goods.getBuycount()) >= MoneyUtils.toInt(goods.getLimit())) {
                advanceStatusText.setText(getString(R.string.goods_detail_status_sold_out));
                setPurchaseEnabled(false);
            } else {
                advanceStatusText.setText(getString(R.string.goods_detail_status_advance_now));
            }
        }
        // The block is measured and its measured height fixed into its layout params.
        advanceInfoLay.measure(0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) advanceInfoLay.getLayoutParams();
        layoutParams.height = advanceInfoLay.getMeasuredHeight();
        advanceInfoLay.setLayoutParams(layoutParams);
    }

    /**
     * 普通商品价格显示
     */
    private void setupNormalPrice() {
        // 价格计算
        StringBuffer priceShow = new StringBuffer();
        priceShow.append(getString(R.string.currency_symbol));
        if ("1".equals(goods.getExistExtra())
                && MoneyUtils.parseMoney(goods.getMaxPrice()) != MoneyUtils.parseMoney(goods.getLowPrice())) {
            priceShow.append(MoneyUtils.formatMoney(goods.getLowPrice()));
            priceShow.append(" ~ ");
            priceShow.append(MoneyUtils.formatMoney(goods.getMaxPrice()));
        } else {
            priceShow.append(MoneyUtils.formatMoney(goods.getDiscountPrice()));
        }
        goodsDetailDiscountPrice.setText(priceShow.toString());
        String price = getString(R.string.goods_detail_price) + goods.getPrice();
        goodsDetailPrice.setText(SpannableUtils
                .applyPriceStyle(price, getString(R.string.goods_detail_price).length() - 1));
        // Stock is rendered into the normal stock view, because this path never inflates the
        // wholesale stub.
        showStorageStatus(goodsDetailStorageNum);
        // 如果定制了商品限量显示商品限量
        String buyCount = TextUtils.isEmpty(goods.getBuycount()) ? "0" : goods.getBuycount();
        if (!TextUtils.isEmpty(goods.getLimit()) && MoneyUtils.toInt(buyCount) > MoneyUtils.toInt(goods.getLimit())) {
            buyCount = goods.getLimit();
        }
        String buyCountText = String.format(getString(R.string.goods_detail_buy_count), buyCount);
        String idLimitText = "";
        // The per-user limit text is added only when it is set and differs from the overall limit.
        if (!TextUtils.isEmpty(goods.getIdLimit()) && !goods.getIdLimit().equals(goods.getLimit())) {
            idLimitText = String.format(getString(R.string.goods_detail_id_limit),
                    goods.getIdLimit());
        }
        goodsDetailBuyCount.setText(idLimitText + "  " + buyCountText);
    }

    /**
     * 显示批发商价格
     */
    private void setupWholesalePrice() {
        if (goods.getWholeSalePriceAndCountData() == null) {
            showLoadFailed(goodsDetailRequest);
        } else {
            // 批发商价格
            goodsDetailPriceLay.setVisibility(View.GONE);
            if (!wholesaleInflated) {
                goodsDetailWholesalePriceVs.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        wholesaleInflated = true;
                    }
                });
                View inflated = goodsDetailWholesalePriceVs.inflate();
                wholesaleStorageNum = (TextView) inflated.findViewById(R.id.goods_detail_wholesale_storage_num);
                TextView wholesaleBuyCount = (TextView) inflated.findViewById(R.id.goods_detail_wholesale_buy_count);
                LinearLayout wholesaleLay = (LinearLayout) inflated.findViewById(R.id.goods_detail_wholesale_price_lay);
                priceHelper.bindWholeSalePrices(wholesaleLay, goods);
                showStorageStatus(wholesaleStorageNum);
                // 如果定制了商品限量显示商品限量
                String buyCount = TextUtils.isEmpty(goods.getBuycount()) ? "0" : goods.getBuycount();
                if (!TextUtils.isEmpty(goods.getLimit()) && MoneyUtils.toInt(buyCount) > MoneyUtils.toInt(goods.getLimit())) {
                    buyCount = goods.getLimit();
                }
                wholesaleBuyCount.setText(String.format(getString(R.string.goods_detail_buy_count), buyCount));
            }
        }
    }

    /**
     * Null until the wholesale stub is inflated; showAbleCount uses it to choose where stock is
     * drawn.
     */
    TextView wholesaleStorageNum;

    /**
     * 设置库存
     */
    private void showStorageStatus(TextView storageNumView) {
        if (MoneyUtils.toInt(goods.getLimit()) < 1) {  //商品自作限购限量
            if (Integer.parseInt(goods.getStorageNum()) < 1) { // 无货
                // 无货直接显示无货,有货的话要显示剩余几件
                String goodsNoHas = getString(R.string.goods_detail_goods_no_has);
                // Colors characters 0 to 2 of the no-stock text with the main color.
                storageNumView.setText(SpannableUtils.colorSpan(goodsNoHas,
                        getResources().getColor(R.color.main_color), 0, 2, 0));
                storageNumView.setVisibility(View.VISIBLE);
                setPurchaseEnabled(false);
                if (countdownView != null) {
                    countdownView
                            .setStatusMessage(
                                    getString(R.string.goods_detail_status_sold_out_no_limit_tv),
                                    getString(R.string.goods_detail_status_sold_out));
                }
            } else {
                setPurchaseEnabled(true);
                // An inventory flag of "0" hides the number and colors all but the last character
                // of the has-stock text.
                if (!TextUtils.isEmpty(goods.getIsShowInventory())
                        && goods.getIsShowInventory().equals("0")) {
                    // 无货直接显示无货,有货的话要显示剩余几件
                    String goodsHas = getString(R.string.goods_detail_goods_has);
                    storageNumView.setText(SpannableUtils.colorSpan(goodsHas,
                            getResources().getColor(R.color.main_color), 0, goodsHas.length() - 1, 0));
                    storageNumView.setVisibility(View.VISIBLE);
                } else {
                    // 库存

                    String storageNumStr = String.format(getString(R.string.goods_detail_storageNum),
                            goods.getStorageNum());
                    // Colors from index 2 up to the last character of the formatted stock text.
                    storageNumView.setText(SpannableUtils.colorSpan(storageNumStr,
                            getResources().getColor(R.color.main_color), 2, storageNumStr.length() - 1, 0));
                    storageNumView.setVisibility(View.VISIBLE);
                }
                // While seconds remain, the countdown status switches to the ongoing-activity
                // text.
                if (MoneyUtils.parseLong(goods.getLeftSecond()) > 0L     //秒杀进行 中,且有货
                        && countdownView != null)
                    countdownView.setStatusMessage("",
                            getString(R.string.goods_detail_status_ongoing_activity));//文字更改为 进行中
            }
        } else {
            // The limit label is hidden only for presale goods with the hide-limit flag "1".
            if ("1".equals(goods.getIsNotShowLimit())
                    && "PRE_SALE".equals(goods.getType())) {
                goodsDetailLimitStorageNum.setVisibility(View.INVISIBLE);
            } else {
                String limitStorageNumStr = String.format(
                        getString(R.string.goods_detail_limit_storageNum), goods.getLimit());
                goodsDetailLimitStorageNum.setText(limitStorageNumStr);
                goodsDetailLimitStorageNum.setVisibility(View.VISIBLE);
            }
            // 库存为零或已卖数达到限量
            if (MoneyUtils.toInt(goods.getStorageNum()) < 1
                    || MoneyUtils.toInt(goods.getPresaleCount()) >= MoneyUtils
                    .toInt(goods.getLimit())) { //已卖库存>=设定秒杀库存，'售罄！'
                setPurchaseEnabled(false);
                // 只判断秒杀 如果是秒杀
                if (countdownView != null && !"0".equals(goods.getIsPANICBUY())) {
                    countdownView
                            .setStatusMessage(
                                    goods.getLimit()
                                            + getString(R.string.goods_detail_status_sold_out_tv),
                                    getString(R.string.goods_detail_status_sold_out));  //  '30件 售罄！'
                }
            } else {
                if ("1".equals(goods.getIsPANICBUY())) {// 正在抢购
                    setPurchaseEnabled(true);
                    if (MoneyUtils.parseLong(goods.getLeftSecond()) > 0L
                            && countdownView != null) {
                        if ("PANIC_BUY".equals(goods.getType()))
                            countdownView.setStatusMessage("",
                                    getString(R.string.goods_detail_status_panic_buy_now));
                        else
                            countdownView.setStatusMessage("",
                                    getString(R.string.goods_detail_status_ongoing_activity));
                    }
                } else if ("NEWUSER_VIP".equals(goods.getType())) {
                    setPurchaseEnabled(true);
                }
            }
        }
    }

    /**
     * Logged-out users are sent to login. A user flagged "0" asking for new-user-only goods gets a
     * notice. Once the per-user remaining count is set and at most 0, the notice is the new-user
     * limit for new users or the per-user limit when that limit is positive. Without a notice, the
     * flow continues to attribute selection.
     */
    private void onBuyClicked() {
        if (!User.getUserID()) {// 未登录
            ToastUtils.show(getString(R.string.login_first));
            startActivitySingleTop(LoginActivity.class);
        } else {
            // 判断是否满足购买条件 1: 判断是否为新人专享 2: 限制新人可购买数量限制
            String message = "";
            boolean isNewUserOnly = "NEWUSER_VIP".equals(goods.getType()); // 新人专享
            if (isNewUserOnly
                    && "0".equals(User.userInfo.getIsNewUser())) { // 非新人欲购买新人专享商品
                message = getString(R.string.goods_detail_not_new_user);
            } else if (!TextUtils.isEmpty(goods.getIdPresaleCount())
                    && MoneyUtils.toInt(goods.getIdPresaleCount()) <= 0) {
                // 购买是否超过用户限量
                if ((isNewUserOnly && "1".equals(User.userInfo
                        .getIsNewUser())) ? true : false
                        && "NEWUSER_VIP".equals(goods.getType())) {
                    message = getString(R.string.goods_detail_new_user_limit);
                } else if (MoneyUtils.toInt(goods.getIdLimit()) > 0) {
                    String msgPattern = getString(R.string.goods_detail_user_buy_more_limit);
                    message = String.format(msgPattern, goods.getIdLimit() + "");
                }
            }
            if (!TextUtils.isEmpty(message)) {
                MessageDialog messageDialog = new MessageDialog(this,
                        getString(R.string.message_title), message,
                        getString(R.string.know), "", true,
                        new MessageDialog.MessageDialogListener() {
                            @Override
                            public void onOkClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNoClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                messageDialog.show();
            } else {
                //商品是否有属性
                if (goods.getExistExtra().equals("1")) {
                    presenter.loadProperties(goods); // 有属性选择
                } else {
                    showAttributeSelector(null, null); //无属性选择
                }
            }

        }
    }

    /**
     * Both buttons always change together, the gray background paired with disabled and the
     * colored backgrounds with enabled.
     */
    public void setPurchaseEnabled(boolean isAbel) {
        if (!isAbel) {// 禁止购买
            goodsDetailPutInShoppingCarBtn //设置购背景色
                    .setBackgroundResource(R.drawable.btn_up_gray_color);
            goodsDetailPutInShoppingCarBtn.setEnabled(false);
            goodsDetailBuyNowBtn
                    .setBackgroundResource(R.drawable.btn_up_gray_color);
            goodsDetailBuyNowBtn.setEnabled(false);
        } else {
            goodsDetailPutInShoppingCarBtn
                    .setBackgroundResource(R.drawable.goods_detail_put_in_shopping_car_btn_color);
            goodsDetailPutInShoppingCarBtn.setEnabled(true);
            goodsDetailBuyNowBtn
                    .setBackgroundResource(R.drawable.goods_detail_buy_now_btn_color);
            goodsDetailBuyNowBtn.setEnabled(true);

        }
    }

    @Override
    public void showOrderUsers(List<LatesOrderUserItem> latesOrdersResponse) {
        if (lastOrderUserList != null) {
            LastOrderUserAdapter adapter = new LastOrderUserAdapter(latesOrdersResponse);
            lastOrderUserList.setAdapter(adapter);
            lastOrderUserList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Waits until the first row exists, then fixes the list height to four rows;
                    // with 120-pixel rows that is 480. The listener removes itself once the list
                    // has a non-zero size.
                    View itemView = lastOrderUserList.getLayoutManager().findViewByPosition(0);
                    if (itemView == null) {
                        return;
                    }
                    int width = lastOrderUserList.getWidth();
                    int height = lastOrderUserList.getHeight();
                    if (width > 0 && height > 0) {
                        // removeOnGlobalLayoutListener exists from API level 16; older devices use
                        // the earlier removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16) {
                            lastOrderUserList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            lastOrderUserList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastOrderUserList.getLayoutParams();
                    params.height = itemView.getHeight() * 4;
                    lastOrderUserList.requestLayout();
                }
            });
            ((LinearLayout) lastOrderUserList.getParent()).setVisibility(View.VISIBLE);
            if (latesOrdersResponse.size() > 4) {
                presenter.startOrderUserPolling(latesOrdersResponse); // 启动轮询
            }
        }
    }

    @Override
    public void showCountdownTick(int second, List<LatesOrderUserItem> goodsBuyers) {
        ((LastOrderUserAdapter) lastOrderUserList.getAdapter()).moveFirstToEnd();
    }

    @Override
    public void setRemindState(boolean remind) {
        if (remind) {// 提醒
            String type = "";
            if ("0".equals(goods.getIsRemind())) {   // 0 可添加提醒    1 已设提醒
                ToastUtils.show(getString(R.string.goods_detail_followed));
                goodsDetailSetReminders.setText(getString(R.string.goods_detail_btn_follow_cancel));
                goods.setIsRemind("1");
                type = "REMIND";    //设置提醒
            } else {
                ToastUtils.show(getString(R.string.goods_detail_followed_canceled));
                goodsDetailSetReminders.setText(getString(R.string.goods_detail_btn_follow));
                goods.setIsRemind("0");
                type = "CANCEL";    //取消设置
            }
            FlashBuyReceiver.sendRemindBroadcast(this, goods.getActivityId(), type);
            EventBus.getDefault().post(new RemindEvent(goods.getIsRemind(), getIntent().getIntExtra(LIST_POSITION_EXTRA, -1), getIntent().getIntExtra(TAB_POSITION_EXTRA, -1)));
        } else {
            ToastUtils.show(getString(R.string.goods_detail_btn_follow_error));
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        stopCountdown();
    }

}
