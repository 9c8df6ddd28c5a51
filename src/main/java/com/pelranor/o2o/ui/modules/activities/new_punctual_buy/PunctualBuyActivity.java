/*
 * Screen listing timed flash-sale sessions as tabs over a ViewPager, one fragment per session.
 * loadData fetches the sessions. On success onTimeItemsLoaded turns each into a
 * PunctualBuyPageItem and setupViewPager binds the pager and tab strip, opening on the first
 * session flagged "1". An empty or null list, or a network failure, shows the reload fragment,
 * whose button runs loadData again. fragment_container, which holds that fragment, is visible only
 * while the tab frame and pager are hidden, and the reverse. The activity is registered with
 * EventBus from onCreate to onDestroy, and RemindEvent posts rewrite a tab's status label.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.response.PunctualBuyTimeItemsResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab.PunctualBuyPageItem;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab.SlidingTabLayout;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab.SlidingTabView;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.TransitionUtil;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PunctualBuyActivity extends BaseFragmentActivity implements View.OnClickListener, ReloadDataFragment.OnReloadButtonClickListener {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private List<PunctualBuyTimeItemsResponse.PunctualBuyTimeItems> timeItems;
    private TextView selectedView;
    private View tabFrame;
    /**
     * Filled once in initViews with the display size in pixels; used to size the selected-tab
     * indicator.
     */
    private DisplayMetrics metrics;

    private LoadingDialog2 loadingDialog;

    private ReloadDataFragment reloadFragment;
    private View contentView;

    /**
     * Source of the pager adapter's count, titles and fragments; filled by onTimeItemsLoaded.
     */
    private List<PunctualBuyPageItem> tabItems = new ArrayList<>();

    @Override
    public void handleBackKey() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punctual_buy);
        // Created once and reused by every showReload; the listener routes its button to onReload.
        reloadFragment = ReloadDataFragment.newInstance("punctual", "");
        reloadFragment.setOnReloadButtonClickListener(this);
        initViews();
        loadData();

        // Registers this activity for RemindEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public static void start(Activity activity){
        Intent intent = new Intent(activity, PunctualBuyActivity.class);
        // SINGLE_TOP makes the launch reuse an instance already at the top of the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.falshbuy_litmit_rob_buy);
        findViewById(R.id.title_back).setOnClickListener(this);
        contentView = findViewById(R.id.fragment_container);
        loadingDialog = new LoadingDialog2(this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.id_sliding_view);
        tabFrame = findViewById(R.id.frame_tablayout);
        viewPager = (ViewPager) findViewById(R.id.id_view_pager);
        selectedView = (TextView) findViewById(R.id.tv_selected);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    private void setupViewPager(){
        tabLayout.timeItems = timeItems;

        // The indicator is one fifth of the screen width; a 1080 px wide display gives 216 px.
        selectedView.setWidth(metrics.widthPixels / 5);

        int size = timeItems.size();
        // Keeps every page alive: with 5 sessions the limit is 4, so swiping never destroys a
        // fragment. With one session the limit would be 0, which ViewPager raises to its minimum
        // of 1.
        viewPager.setOffscreenPageLimit(size - 1);
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager()));
        //区分页面默认滑动选中的标签
        int chooseFrag = 0;
        // Picks the first session whose isCheck is "1". For flags "0", "1", "1" it picks index 1;
        // if none is flagged it stays on 0.
        for(int i = 0; i < size; i++){
            if("1".equals(timeItems.get(i).getIsCheck())){
                chooseFrag = i;
                break;
            }
        }

        //给tablayout添加滑动指示
        tabLayout.setViewPager(viewPager, chooseFrag);
        Handler handler = new Handler();
        tabLayout.setHandler(handler);
    }

    private void showContent(){
        // Hides the reload container and shows the tabs and pager; showReload does the reverse.
        contentView.setVisibility(View.GONE);

        tabFrame.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }


    private void showReload(){
        hideLoading();

        contentView.setVisibility(View.VISIBLE);

        tabFrame.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // commitAllowingStateLoss lets the swap happen even if the callback arrives after the
        // state was saved; repeated calls reuse the same fragment instance.
        ft.replace(R.id.fragment_container, reloadFragment).commitAllowingStateLoss();
    }

    private void onTimeItemsLoaded(List<PunctualBuyTimeItemsResponse.PunctualBuyTimeItems> timeItems) {
        this.timeItems = timeItems;
        PunctualBuyPageItem tabItem;
        if (this.timeItems != null && this.timeItems.size() > 0) {
            for (PunctualBuyTimeItemsResponse.PunctualBuyTimeItems ti: this.timeItems) {
                // One tab item per session, in list order, so tab i matches timeItems.get(i),
                // which the RemindEvent handler depends on.
                tabItem = new PunctualBuyPageItem(ti.getStates(), ti.getStartDate(), ti.getActivityId(), ti.getStartDate());
                tabItems.add(tabItem);
            }
            setupViewPager();
        } else {
            // onSuccess has already shown the tabs, so an empty list switches the screen straight
            // back to the reload view.
            showReload();
        }
    }

    public void loadData(){
        showLoading();
        ApiImpl.getInstance().getPunctualBuyTimeItems(new CallBack<PunctualBuyTimeItemsResponse>() {
            @Override
            public void onSuccess(PunctualBuyTimeItemsResponse response, ResponseData<PunctualBuyTimeItemsResponse> responseData, String msg) {
                hideLoading();
                showContent();
                // A null items list takes the reload branch in onTimeItemsLoaded.
                onTimeItemsLoaded(response.getItems());
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                hideLoading();

                // Server failures only toast, with the connection-failure text if the message is
                // empty; the visible views stay as they were.
                msg = TextUtils.isEmpty(msg) ? getString(R.string.net_connect_fail_text) : msg;
                ToastUtils.show(msg);
            }

            @Override
            public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String msg) {
                showReload();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RemindEvent event){
        // Only events with position -1 are handled, and tabPosition must index the session list,
        // which is null until the first successful load.
        if(event != null && event.getPosition() == -1){
            int tabPosition = event.getTabPosition();
            if(timeItems != null && tabPosition < timeItems.size() && tabPosition >= 0){
                // Child 0 of the tab layout is the SlidingTabView, whose children are the tabs in
                // timeItems order.
                SlidingTabView scrollTab = (SlidingTabView) tabLayout.getChildAt(0);
                TextView tvStatus = (TextView) scrollTab.getChildAt(tabPosition).findViewById(R.id.tv_buy_status);
                // The tab's status label receives the event's activity id.
                tvStatus.setText(event.getActivityId());
            }
        }
    }

    private void showLoading(){
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    private void hideLoading(){
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onReload() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title back button registers this listener, so every other id is ignored.
        switch (id) {
            case R.id.title_back:
                handleBackKey();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timeItems != null){
            timeItems.clear();
        }
        timeItems = null;
        System.gc();
    }


    public class FragmentPageAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by position, so getItem returns the same fragment instance for a position instead
         * of creating a new one each call.
         */
        ArrayMap<Integer, Fragment> fragmentCache = new ArrayMap<>();

        public FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count follows tabItems, so that list must be filled before setAdapter runs in
            // setupViewPager.
            return tabItems.size();
        }

        /**
         * Holds only the last fragment returned by getItem.
         */
        private Fragment currentFragment;

        @Override
        public Fragment getItem(int position) {
            currentFragment = fragmentCache.get(position);
            if (currentFragment == null) {
                // A missing position gets a new fragment from its tab item, which is given the
                // position and then cached.
                currentFragment = tabItems.get(position).createFragment(position);
                fragmentCache.put(position,currentFragment);
            }
            return currentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each page item's time.
            return tabItems.get(position).getTime();
        }
    }

}
