/*
 * Runs the app's main screen: a five-tab bottom bar that swaps fragments in one content container,
 * and a title bar with scan, search and message entries. It also implements the MainView callbacks
 * that a MainPresenter drives. onCreate wires the views, applies any cached bottom-bar look from a
 * JSON preference, selects the home tab by simulating a click, and routes push or boot-page
 * extras. onResume asks the presenter for cart and message counts and, once per instance, for a
 * version check. That result chains into the update dialog, then the one-time guide dialog, then
 * adverts. onDestroy resets static session state and finishes every tracked activity.
 */
package com.pelranor.o2o.ui.modules.activities.new_o2omain;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.Constants;
import com.pelranor.o2o.dao.constants.LoginCallBack;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net.UrlBuilder;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.response.BottomNavigationBarItem;
import com.pelranor.o2o.dao.pojo.response.GetBottomNavigationBarReponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.framwork.receiver.push.PushNavigator;
import com.pelranor.o2o.framwork.service.UpdateVersionService;
import com.pelranor.o2o.ui.modules.activities.WebLoginActivity;
import com.pelranor.o2o.ui.modules.activities.message.MessageCenterActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.IntHolder;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.UserFragment;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.modules.activities.shopping_cart.ShoppingCartFragment;
import com.pelranor.o2o.ui.modules.fragments.Category.SecondCategoryFragment;
import com.pelranor.o2o.ui.modules.fragments.DmcFragment;
import com.pelranor.o2o.ui.modules.fragments.index.NewSearchActivity;
import com.pelranor.o2o.ui.modules.fragments.index.new_Index.IndexFragmentVersion4;
import com.pelranor.o2o.ui.views.customer_views.GuideDialog;
import com.pelranor.o2o.ui.views.customer_views.AdvertDialog;
import com.pelranor.o2o.ui.views.customer_views.VersionDialog;
import com.pelranor.o2o.ui.views.third_party_scan.activity.CaptureActivity;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.LocalDataCache;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.BitmapCache;
import com.pelranor.o2o.utils.ViewUtils;
import com.pelranor.o2o.utils.DateUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.VersionUpdateChecker;
import com.pelranor.o2o.utils.StorageUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class O2OMainActivity extends BaseActivity implements View.OnClickListener, MainView {
    private static final String KEY_GUIDE = "guide_key";
    public static final String ACTION_TO_MAIN_PAGE = "com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity.mToMainPageReceiver";
    public static final String EXTRA_FROM_BOOT_PAGE = "From_BOOT_PAGE";
    /**
     * Position of the tab on show, 0 to 4 in bar order; set by each successful tab switch in
     * onClick.
     */
    public static int currentTab = 0;
    /**
     * Read in onResume: a value above zero is reset to 0 and the cart tab is then selected.
     */
    public static int pendingCartTab = 0;
    private static boolean initialized = false;
    /**
     * Last cart badge count, kept by showCartCount and applyUnreadCount; both store 0 instead of
     * any value below 1, so it never goes negative.
     */
    public static int cartCount = 0;
    private TextView tabOneText, tabTwoText, tabThreeText, tabFourText, tabFiveText;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private IndexFragmentVersion4 indexFragment;
    private SecondCategoryFragment categoryFragment;
    private DmcFragment dmcFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private ShoppingCartFragment cartFragment;
    private UserFragment userFragment;
    /**
     * These four arrays are indexed by tab position 0 to 4. The path arrays stay null unless a
     * cached bar config inside its time window was applied, and an empty path entry falls back to
     * the resource icon.
     */
    private int[] selectedIcons;
    private int[] defaultIcons;
    private String[] selectedIconPaths;
    private String[] defaultIconPaths;
    private LinearLayout searchLayout;
    private TextView searchText;
    private TextView messageView;
    private TextView cartBubble;
    private RelativeLayout relativeLayout;
    private ViewStub viewStub;
    private LinearLayout linearLayout;
    private String text;
    private BroadcastReceiver toMainPageReceiver;
    /**
     * Set on the first gain of window focus and never cleared.
     */
    private boolean windowFocused = false;
    private MainPresenter presenter;
    private boolean guideShown;
    private GuideDialog guideDialog;
    private VersionUpdateChecker updateChecker;
    private boolean resumed = false;
    /**
     * True until the first onResume runs initData, so the version check runs once per instance;
     * showUpdateDialog also clears it.
     */
    private boolean needCheckVersion = true;
    /**
     * "1" marks a forced update; set in showUpdateDialog before warnUpdateInProgress reads it.
     */
    private String isForce;
    private int position;
    private VersionDialog versionDialog;
    private Context context;
    private LinearLayout titleLayout;
    private long lastBackPressTime;
    private int messageCount = 0;
    LinearLayout bottomLayout;
    public int pageIndex;
    /**
     * Stays null until initData runs on the first resume; showUpdateDialog and showGuideIfNeeded
     * read it, so they depend on that first resume having happened.
     */
    PreferenceHelper preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // When this launch only brought an existing task to the front, this instance finishes at
        // once and none of the setup below runs. onDestroy still runs for it and returns early,
        // leaving the session and the running task untouched.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // The order below matters. The presenter must exist before initBottomImages, which may
            // call it. initViews17 must bind bottomLayout and the tab texts before
            // initBottomImages uses them. Both must finish before the first-tab click, which needs
            // the click listeners and the icon arrays.
            setContentView(R.layout.activity_o2o_main);
            MyApplication.addActivity(this);
            guideDialog = new GuideDialog(this);
            EventBus.getDefault().register(this);
            presenter = new MainPresenter(this);
            presenter.loadLocalUserInfo();
            presenter.loadBootPages();
            fragmentManager = getSupportFragmentManager();
            initViews17();
            initBottomImages();
            // Child 0 is the home tab. Its onClick case is the only one that adds a fragment when
            // currentFragment is still null, so it must be the first tab selected.
            bottomLayout.getChildAt(0).performClick();
            context = this;
            // Any broadcast of ACTION_TO_MAIN_PAGE returns the screen to the home tab; onDestroy
            // unregisters this receiver.
            toMainPageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    O2OMainActivity.this.bottomLayout.getChildAt(0).performClick(); //点击第一个tab
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_TO_MAIN_PAGE);
            registerReceiver(toMainPageReceiver, filter);
            // 友盟统计
            MobclickAgent.setDebugMode(true);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

            // A "type" extra from a push takes priority over the boot-page advert extra; unknown
            // type values open nothing. "avtlist" opens only when an "id" is present, and
            // "GOODS_DETAIL" expects a PreSaleGoodsReponse under "PUSH_VALUE".
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.getString("type") != null) {
                    PushNavigator navigator = new PushNavigator();
                    String type = bundle.getString("type");
                    if (type.equals("rob")) {
                        navigator.openPunctualBuy(this);
                    } else if (type.equals("avtlist")) {
                        if (bundle.getString("id") != null) { //如果后台没有传activity的id，好像不会跳
                            navigator.openActivityDetail(this, bundle.getString("id"));
                        }
                    } else if(type.equals("DAISHOUHUO_LIST")){
                        navigator.openOrderList(this);
                    }else if(type.equals("GOODS_DETAIL")){
                        navigator.openGoodsDetail(this,(PreSaleGoodsReponse)bundle.getSerializable("PUSH_VALUE"));
                    }
                } else if (bundle.getSerializable(EXTRA_FROM_BOOT_PAGE) != null) {
                    AdvertClickHandler advertClickHandler = new AdvertClickHandler();
                    advertClickHandler.handleAdvert(this, (Adverts) bundle.getSerializable(EXTRA_FROM_BOOT_PAGE));
                }
            }
        }
    }

    /**
     * 加载底部导航栏图标及文字
     */
    @TargetApi(16)
    private void initBottomImages() {
        // Resource ids of the built-in icons, in bar order; a tab uses them when it has no cached
        // file path.
        selectedIcons = new int[5];
        selectedIcons[0] = R.drawable.icn_home_selected;
        selectedIcons[1] = R.drawable.icn_classification_selected;
        selectedIcons[2] = R.drawable.icn_dmc_selected;
        selectedIcons[3] = R.drawable.icn_sale_selected;
        selectedIcons[4] = R.drawable.icn_my_selected;

        defaultIcons = new int[5];
        defaultIcons[0] = R.drawable.icn_home_default;
        defaultIcons[1] = R.drawable.icn_classification_default;
        defaultIcons[2] = R.drawable.icn_dmc_default;
        defaultIcons[3] = R.drawable.icn_sale_default;
        defaultIcons[4] = R.drawable.icn_my_default;
        // The cached config is used only when DateUtils.isBefore(start, now) and
        // DateUtils.isAfter(end, now) both hold. Otherwise the preference is removed and each
        // item's image files are deleted.
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        String bottomNavBar = prefs.getString("KEY_MAIN_BOTTOM_IMAGE", "");
        if (!TextUtils.isEmpty(bottomNavBar)) {
            GetBottomNavigationBarReponse bottomNavigationBarReponse = new Gson().fromJson(bottomNavBar,GetBottomNavigationBarReponse.class);
            boolean isStart = DateUtils.isBefore(bottomNavigationBarReponse.getStartTime(),DateUtils.now() + "");
            boolean isEnd = DateUtils.isAfter(bottomNavigationBarReponse.getEndTime(),DateUtils.now() + "");
            if (isStart&&isEnd){
                // The path arrays always get five slots, whatever the item count. An item with
                // index n fills slot n - 1, so each non-background item's index must be 1 to 5.
                int to = bottomNavigationBarReponse.getItems().size();
                defaultIconPaths = new String[5];
                selectedIconPaths = new String[5];
                for (int i = 0; i < to; i++) {
                    BottomNavigationBarItem item = bottomNavigationBarReponse.getItems().get(i);
                    // A BACKGROUND_IMAGE item paints the whole bar from its first local image and
                    // fills no icon slot.
                    if ("BACKGROUND_IMAGE".equalsIgnoreCase(item.getType())) {
                        // View.setBackground exists only from API 16, so older devices use the
                        // deprecated setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            bottomLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), item.getPicPath1Local()));
                        } else {
                            bottomLayout.setBackground(new BitmapDrawable(getResources(), item.getPicPath1Local()));
                        }
                    } else {
                        // Both of the item's local image files must exist. The first item lacking
                        // either drops both path arrays, removes the cached preference and stops
                        // the loop. All tabs then fall back to resource icons, but titles already
                        // set by earlier items remain.
                        if (StorageUtils.fileExists(item.getPicPath1Local()) && StorageUtils.fileExists(item.getPicPath2Local())) {
                            switch (item.getIndex()) {
                                case 1:
                                    tabOneText.setText(item.getTitle());
                                    break;
                                case 2:
                                    tabTwoText.setText(item.getTitle());
                                    break;
                                case 3:
                                    tabThreeText.setText(item.getTitle());
                                    break;
                                case 4:
                                    tabFourText.setText(item.getTitle());
                                    break;
                                case 5:
                                    tabFiveText.setText(item.getTitle());
                                    break;
                            }
                            defaultIconPaths[item.getIndex() - 1] = item.getPicPath1Local();
                            selectedIconPaths[item.getIndex() - 1] = item.getPicPath2Local();
                        } else {
                            defaultIconPaths = null;
                            selectedIconPaths = null;
                            prefs.remove("KEY_MAIN_BOTTOM_IMAGE");
                            break;
                        }
                    }
                }
            }else{
                prefs.remove("KEY_MAIN_BOTTOM_IMAGE");
                for (BottomNavigationBarItem item : bottomNavigationBarReponse.getItems()) {
                    StorageUtils.deletePath(item.getImgPath());
                    StorageUtils.deletePath(item.getImgPath2());
                }
            }

        } else {
            // With no cache, the presenter is asked to fetch the bar; showBottomNavigation runs
            // this method again.
            presenter.loadBottomNavigationBar();
        }
    }

    /**
     * 初始化首界面主tab导航条
     */
    private void initViews17() {
        bottomLayout = (LinearLayout) findView(R.id.main_bottom_lay);
        tabOneText = (TextView) findViewById(R.id.o2o_main_bottom_one_tv);
        tabTwoText = (TextView) findViewById(R.id.o2o_main_bottom_two_tv);
        tabThreeText = (TextView) findViewById(R.id.o2o_main_bottom_three_tv);
        tabFourText = (TextView) findViewById(R.id.o2o_main_bottom_four_tv);
        tabFiveText = (TextView) findViewById(R.id.o2o_main_bottom_five_tv);
        cartBubble = (TextView) findView(R.id.o2o_main_bottom_four_bubble_num);
        TextView view = (TextView) findViewById(R.id.main_title_back);
        searchLayout = (LinearLayout) findViewById(R.id.main_title_select_lay);
        searchText = (EditText) findViewById(R.id.main_title_select_txt);
        messageView = (TextView) findViewById(R.id.main_title_right_view);
        titleLayout = (LinearLayout) findView(R.id.main_title_lay);
        // Removing the key listener keeps the search box from being edited here, so a tap only
        // opens the search screen.
        searchText.setKeyListener(null);
        searchLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("消息");
        messageView.setTextSize(8f);
        // Every bar child gets this listener. The repaint loop in onClick also assumes each child
        // is a RelativeLayout with a SimpleDraweeView at index 0 and a TextView at index 1.
        int childRenCount = bottomLayout.getChildCount();
        for (int i = 0; i < childRenCount; i++) {
            bottomLayout.getChildAt(i).setOnClickListener(this);
        }
        searchLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        messageView.setOnClickListener(this);
        view.setOnClickListener(this);
        ViewUtils.setIcon(view, R.drawable.main_saoyisao);
        ViewUtils.setIcon(messageView, R.mipmap.title_msg_no);

    }

    private void initData() {
        preferences = PreferenceHelper.getInstance();
        presenter.checkNewVersion();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.o2o_main_bottom_one_lay:
                MobclickAgent.onEvent(this, "home_page");
                if (indexFragment == null) {
                    indexFragment = new IndexFragmentVersion4();
                }
                // Only this tab handles a null currentFragment by adding its fragment directly;
                // every other tab goes through switchFragment, which does nothing when the old
                // fragment is null.
                if (currentFragment != null) {
                    switchFragment(currentFragment, indexFragment);
                } else {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.content, indexFragment);
                    transaction.commit();
                }
                currentFragment = indexFragment;
                currentTab = 0;
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.o2o_main_bottom_two_lay:
                MobclickAgent.onEvent(this, "classification");
                if (categoryFragment == null) {
                    categoryFragment = new SecondCategoryFragment();
                }
                switchFragment(currentFragment, categoryFragment);
                currentFragment = categoryFragment;
                currentTab = 1;
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.o2o_main_bottom_three_lay:
                MobclickAgent.onEvent(this, "barley_field");
                if (dmcFragment == null) {
                    dmcFragment = DmcFragment.newInstance();
                }
                switchFragment(currentFragment, dmcFragment);
                currentFragment = dmcFragment;
                currentTab = 2;
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.o2o_main_bottom_four_lay:
                // A false result from User.getUserID() sends the user to login instead of opening
                // the tab.
                if (!User.getUserID()) {
                    ToastUtils.show(getString(R.string.login_first));
                    startActivitySingleTop(LoginActivity.class);
                    return;
                }
                MobclickAgent.onEvent(this, "shopping_cart_homepage");
                if (cartFragment == null) {
                    cartFragment = new ShoppingCartFragment();
                }
                switchFragment(currentFragment, cartFragment);
                currentFragment = cartFragment;
                currentTab = 3;
                titleLayout.setVisibility(View.GONE);
                break;
            case R.id.o2o_main_bottom_five_lay:
                if (!User.getUserID()) {
                    ToastUtils.show(getString(R.string.login_first));
                    startActivitySingleTop(LoginActivity.class);
                    return;
                }
                MobclickAgent.onEvent(this, "my_information");
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                switchFragment(currentFragment, userFragment);
                currentFragment = userFragment;
                currentTab = 4;
                titleLayout.setVisibility(View.GONE);
                break;
            case R.id.main_guidepage:
                return;
            case R.id.main_title_back:
                // Without user info, a login callback is set so the scanner opens after login
                // succeeds. Either way the scan comes back to onActivityResult under request code
                // 0.
                if (User.userInfo == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    User.loginCallBack = new LoginCallBack() {
                        @Override
                        public void loginResult() {
                            Intent intent = new Intent(O2OMainActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    };
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                }
                return;
            case R.id.main_title_select_lay:
            case R.id.main_title_select_txt:
                startActivitySingleTop(NewSearchActivity.class);
                return;
            case R.id.main_title_right_view:
                if (!User.getUserID()) {
                    ToastUtils.show(getString(R.string.login_first));
                    startActivitySingleTop(LoginActivity.class);
                    return;
                }
                startActivitySingleTop(MessageCenterActivity.class);
                return;
        }
        int childRenCount = bottomLayout.getChildCount();
        for (int i = 0; i < childRenCount; i++) {
            RelativeLayout layout = (RelativeLayout) bottomLayout.getChildAt(i);
            int textColor;
            SimpleDraweeView icon = (SimpleDraweeView) layout.getChildAt(0);
            TextView des = (TextView) layout.getChildAt(1);
            if (layout.getId() == view.getId()) {
                textColor = ContextCompat.getColor(this, R.color.main_color);
                if (selectedIconPaths != null && !TextUtils.isEmpty(selectedIconPaths[i])) {
                    icon.setImageURI(Uri.parse("file://" + selectedIconPaths[i]));
                } else {
                    icon.setImageURI(Uri.parse("res://com.pelranor.o2o/" + selectedIcons[i]));
                }
            } else {
                textColor = ContextCompat.getColor(this, R.color.text_secondary_color);
                if (defaultIconPaths != null && !TextUtils.isEmpty(defaultIconPaths[i])) {
                    icon.setImageURI(Uri.parse("file://" + defaultIconPaths[i]));
                } else {
                    icon.setImageURI(Uri.parse("res://com.pelranor.o2o/" + defaultIcons[i]));
                }
            }
            des.setTextColor(textColor);
        }
    }

    /**
     * Fragments are hidden, never removed, so each tab keeps its fragment and state across
     * switches. The first visit adds the fragment, and later visits show it.
     * commitAllowingStateLoss lets a switch run even after the activity state has been saved,
     * without throwing.
     */
    public void switchFragment(Fragment oldFragment, Fragment newFragment) {
        if (oldFragment == null || newFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!newFragment.isAdded()) {
            transaction.hide(oldFragment).add(R.id.content, newFragment).commitAllowingStateLoss();
        } else {
            transaction.hide(oldFragment).show(newFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Selects the cart tab by simulating a click, so the login check and the icon repaint in
     * onClick apply just as for a real tap.
     */
    public void selectCartTab(int type) {
        if (cartFragment == null) {
            cartFragment = new ShoppingCartFragment();
        }
        findViewById(R.id.o2o_main_bottom_four_lay).performClick();
    }

    /**
     * Works like selectCartTab, for the category tab.
     */
    public void selectCategoryTab(String categoryId) {
        if (categoryFragment == null) {
            categoryFragment = new SecondCategoryFragment();
        }
        findViewById(R.id.o2o_main_bottom_two_lay).performClick();

    }

    /**
     * Without the super call, no view or fragment state is written to outState, so a recreated
     * activity rebuilds everything from onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null presenter means onCreate took the early-finish path, so nothing below was
        // registered or set up.
        if (presenter == null) {
            return;
        }
        LogUtils.log("mainactivity", "o2omainactivity---ondestory--");
        // These steps reset static session data (user info, chosen URL, cached categories) so the
        // next launch starts logged out and uncached.
        BitmapCache.clearCaches();
        User.userInfo = null;
        User.iChangeUserPhonos.clear();
        UrlBuilder.CHOOSE_URL = "";
        UserFragment.resetReloadFlags();
        LocalDataCache dataCache = new LocalDataCache();
        dataCache.clearCategories(SecondCategoryFragment.categoryKey);
        if (toMainPageReceiver != null) {
            unregisterReceiver(toMainPageReceiver);
        }
        if(versionDialog!=null){
            versionDialog.dismiss();
        }
        versionDialog = null;
        EventBus.getDefault().unregister(this);
        Constants.IS_NOT_SHOW_MAIN_POPOUWINDOWN = true;
        resumed = false;

        indexFragment = null;
        categoryFragment = null;
        dmcFragment = null;
        shoppingCartFragment = null;
        userFragment = null;
        MyApplication.clearFrescoCaches();
        EventBus.getDefault().unregister(this);
        // Destroying the main screen also finishes every activity tracked by MyApplication.
        MyApplication.finishAllActivities();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. A press at 10000 ms shows the toast and
            // records the time. A second press at 11500 ms is only 1500 ms later, so the activity
            // finishes. One at 12500 ms would instead show the toast again. Back always returns
            // true, so default back handling never runs.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                MyApplication.isPaused = false;
                MyApplication.isReady = true; // 设置为点击返回键退出
                finish();
                MyApplication.counter = 0;
                ToastUtils.cancel();
                MobclickAgent.onKillProcess(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The value is copied and cleared before selecting, so the request is handled only once.
        if(pendingCartTab>0){
            int tb = pendingCartTab;
            pendingCartTab=0;
            selectCartTab(tb);
        }
        // Badge counts are refreshed on every resume; the version check runs only on the first.
        presenter.loadCartCount();
        presenter.loadMessageCount();
        if (needCheckVersion) {
            initData();
            needCheckVersion = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fragment's own request (FragmentActivity numbers it above 0xffff) goes back to it.
        if (requestCode > 0xffff) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Of the activity's own results only RESULT_OK is handled, whatever the request code. data
        // must then carry a "result" extra.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                // The scan result string decides which screen opens.
                openScanResult(scanResult);
                break;
            default:
                break;
        }
    }

    /**
     * 根据二维码返回的结果跳转到不同界面
     */
    private void openScanResult(String value) {
        if (value != null) {
            Intent intent;
            // Values containing either merchant path open WebLoginActivity. Any other value opens
            // WebViewActivity, with the raw value also as its title. Both get the value as "url",
            // and a null value opens nothing.
            if (value.indexOf("merchant.example/sm", 0) != -1 || value.indexOf("merchant-alt.example/sm", 0) != -1) {
                intent = new Intent(this, WebLoginActivity.class);
            } else {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", value);
            }
            intent.putExtra("url", value);
            startActivity(intent);
        }
    }

    @Override
    public void initViews() {

    }

    /**
     * Any nonzero count is a delta added to cartCount, while 0 resets the badge. For example,
     * cartCount 8 plus 3 gives 11, which shows "9+" and stores 11. A delta of -11 from there gives
     * 0, which hides the badge and stores 0.
     */
    private void applyUnreadCount(int count) {
        if (count == 0) {
            cartCount = 0;
            cartBubble.setVisibility(View.GONE);
        } else {
            count = cartCount + count;
            if (count <= 0) {
                cartCount = 0;
                cartBubble.setVisibility(View.GONE);
            } else {
                if (count > 9) {
                    cartBubble.setText("9+");
                } else {
                    cartBubble.setText("" + count);
                }
                cartBubble.setVisibility(View.VISIBLE);
                cartCount = count;
            }
        }
    }

    public void setUnreadCount(int count) {
        applyUnreadCount(count);
    }

    /**
     * Delivered on the main thread. A ToggleState that is enabled starts the guide check, which
     * leads on to adverts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void o2oMainEvent(ToggleState isShowGuiedPage) {
        if (isShowGuiedPage.getEnabled()) {
            showGuideIfNeeded();
        }
    }

    @Override
    public void showAdverts(List<AdvertItems> data) {
        // An advert shows only while the activity is resumed and no update dialog from
        // updateChecker is on screen. It takes the first advert of the first item, so data and
        // that item's advert list must be non-empty.
        if ((updateChecker == null || !updateChecker.isUpdateDialogShowing()) && resumed) {
            AdvertItems advertItems = data.get(0);
            Adverts adverts = advertItems.getAdverts().get(0);
            AdvertDialog advertDialog = new AdvertDialog(this, adverts);
            advertDialog.show();
        }
    }

    @Override
    public void showVersionUpdate(SystemVersionResponse systemVersionResponse) {
        // A null response, meaning no update, goes straight on to the guide step.
        if (systemVersionResponse != null) {
            showUpdateDialog(systemVersionResponse);
        }else{
            showGuideIfNeeded();
        }
    }

    /**
     * 处理升级问题
     */
    public void showUpdateDialog(SystemVersionResponse systemVersion) {
        if (null != systemVersion) {
            // A non-forced update ("0") that the user chose to ignore skips the dialog and
            // continues to the guide.
            if (preferences.getBoolean("KEY_IGNORE_APP_UP_VERSION", false) && systemVersion.getIsForce().equals("0")) {
                // 已忽略的非强制升级
                showGuideIfNeeded();
                return;
            }
            isForce = systemVersion.getIsForce();
            // If the update service is already running, no dialog is shown; a forced update just
            // warns and closes the app.
            if (isUpdateServiceRunning()) { // 后台正在更新
                warnUpdateInProgress();
                return;
            }
            final String downloadUrl = systemVersion.getDownload_url();
            // Confirming starts the download service and, for a forced update, closes the app.
            // Cancelling closes all tracked activities. getVersionCode must be a numeric string
            // for Integer.parseInt.
            versionDialog = new VersionDialog(context, new VersionDialog.UpdateListener() {
                @Override
                public void onUpdate() {
                    startUpdateService(downloadUrl);
                    warnUpdateInProgress();
                }

                @Override
                public void onCancel() {
                    MyApplication.finishAllActivities();
                }
            }, Integer.parseInt(systemVersion.getVersionCode()), systemVersion.getVersionName(), systemVersion.getSize(), systemVersion.getIsForce(), systemVersion.getUpdate_desc());
        }
        // With cancel disabled, the back key cannot dismiss the dialog, so the user must pick one
        // of its buttons.
        versionDialog.setCancelable(false); //禁用掉返回键的功能
        versionDialog.show();
        needCheckVersion = false;
        MyApplication.isPaused = true;
    }

    /**
     * 强制升级中提示
     */
    private void warnUpdateInProgress() {
        // Only a forced update ("1") warns and closes all activities; otherwise nothing happens.
        if (isForce.equals("1")) {
            ToastUtils.show("正在更新中,请稍后再进.");
            MyApplication.finishAllActivities();
        }
    }

    /**
     * 后台升级的服务
     */
    private void startUpdateService(String downloadUrl) {
        // The check is repeated here so a second tap cannot start a second download.
        if (isUpdateServiceRunning()) {
            warnUpdateInProgress();
        } else {
            // The service is started from the application context rather than this activity.
            Intent notificationIntent = new Intent(MyApplication.getAppContext(), UpdateVersionService.class);
            notificationIntent.putExtra("downloadUrl", downloadUrl);
            MyApplication.getAppContext().startService(notificationIntent);
        }
    }

    /**
     * 判断后台升级的服务是否开启
     */
    public boolean isUpdateServiceRunning() {
        // Scans up to 100 running services and compares each class name with UpdateVersionService.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(100);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals("com.pelranor.o2o.framwork.service.UpdateVersionService")) {
                LogUtils.log("hu", "runningService");
                return true;
            }
        }
        return false;
    }

    public FragmentManager getFragments() {
        return fragmentManager;
    }

    /**
     * Reruns initBottomImages after the presenter's fetch. Titles and background apply at once,
     * but new icon paths show only at the next tab click, which repaints the icons.
     */
    @Override
    public void showBottomNavigation() {
        initBottomImages();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !windowFocused) {
            findViewById(R.id.content);
            windowFocused = true;
        }
    }

    /**
     * Unlike applyUnreadCount, the count here is absolute. Values below 1 hide the badge and store
     * 0, and values above 9 show "9+". For example, 12 shows "9+" and stores 12.
     */
    @Override
    public void showCartCount(int count) {
        int visibility = View.VISIBLE;
        if (count < 1) {
            visibility = View.GONE;
            count = 0;
        } else if (count > 9) {
            cartBubble.setText("9+");
        } else {
            cartBubble.setText("" + count);
        }
        cartBubble.setVisibility(visibility);
        cartCount = count;
    }

    /**
     * Switches the title icon between its has-messages and no-messages forms, and posts the count
     * as an IntHolder on EventBus for other subscribers.
     */
    @Override
    public void showMessageCount(int msgCount) {
        messageCount = msgCount;
        if (messageCount > 0) {
            ViewUtils.setIcon(messageView, R.mipmap.title_msg_has);
        } else {
            ViewUtils.setIcon(messageView, R.mipmap.title_msg_no);
        }
        EventBus.getDefault().post(new IntHolder(messageCount));
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * 显示引导图
     */
    public void showGuideIfNeeded() {
        // The guide shows until it is dismissed once, which stores KEY_GUIDE as true. Adverts load
        // only when the guide was already seen, so a user is never shown the guide and an advert
        // in the same pass.
        guideShown = preferences.getBoolean(KEY_GUIDE, false);
        if (!guideShown) {
            guideDialog.setGuidePosition(R.drawable.intro_homepage, 100);
            guideDialog.setOnGuideDismissListener(new GuideDialog.GuideDialogListener() {
                @Override
                public void onGuideDismiss() {
                    preferences.putBoolean(KEY_GUIDE, true);
                }
            });
            if (guideDialog != null) {
                guideDialog.show();
            }
        } else {
            presenter.loadAdverts();
        }
    }
}
