/*
 * Screen for topping up phone credit: a three-column grid of amount cells from
 * PhoneBillRechargeAdapter, plus a loading dialog and a reload fragment that is swapped into
 * fragment_container when the network request fails. onCreate creates the reload fragment and
 * finds the container before initViews and loadData run, because loadData's callbacks use both.
 * loadData shows the dialog and calls the time-items API. On success the dialog and the container
 * are hidden, a server failure shows a toast, and a network failure shows the reload fragment.
 * That fragment's button calls onReload, which runs loadData again.
 */
package com.pelranor.o2o.ui.modules.activities.new_phone_bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.response.PunctualBuyTimeItemsResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab.PunctualBuyPageItem;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.TransitionUtil;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneBillRechargeActivity extends BaseActivity implements PhoneBillRechargeAdapter.OnItemCheckedListener, ReloadDataFragment.OnReloadButtonClickListener{

    private List<PunctualBuyTimeItemsResponse.PunctualBuyTimeItems> timeItems;
    private LoadingDialog2 loadingDialog;

    private ReloadDataFragment reloadFragment;
    private View contentView;

    private List<PunctualBuyPageItem> tabItems = new ArrayList<>();

    @Override
    public void handleBackKey() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bill_recharge);

        // One reload fragment is created here and reused by every showReload call; setting the
        // listener routes its button to onReload in this activity.
        reloadFragment = ReloadDataFragment.newInstance("", "");
        reloadFragment.setOnReloadButtonClickListener(this);
        contentView = findViewById(R.id.fragment_container);
        initViews();
        loadData();
    }

    /**
     * Static launcher; the enter transition is applied to the calling activity right after
     * startActivity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PhoneBillRechargeActivity.class);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }


    public void initViews() {
        initToolbar(getString(R.string.phone_bill_recharge));
        // The dialog is created here, so initViews must run before loadData, whose first step
        // shows it.
        loadingDialog = new LoadingDialog2(this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_recharge_value);
        // Three columns; with the adapter's nine cells this gives three rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The activity is both the adapter's context and its check listener.
        PhoneBillRechargeAdapter adapter = new PhoneBillRechargeAdapter(this, this);
        mRecyclerView.setAdapter(adapter);

    }

    private void hideContent(){
        contentView.setVisibility(View.GONE);
    }

    private void showReload(){
        hideLoading();

        // The container becomes visible so the reload fragment placed in it can be seen.
        contentView.setVisibility(View.VISIBLE);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // commitAllowingStateLoss lets the swap go through even if the callback arrives after the
        // activity state was saved, at the cost of the change being dropped on restore; repeated
        // calls replace the container with the same fragment instance.
        ft.replace(R.id.fragment_container, reloadFragment).commitAllowingStateLoss();
    }

    public  void loadData(){
        showLoading();
        ApiImpl.getInstance().getPunctualBuyTimeItems(new CallBack<PunctualBuyTimeItemsResponse>() {
            @Override
            public void onSuccess(PunctualBuyTimeItemsResponse response, ResponseData<PunctualBuyTimeItemsResponse> responseData, String msg) {
                hideLoading();
                hideContent();
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                hideLoading();

                // Falls back to the generic connection-failure text when the server message is
                // null or empty.
                msg = TextUtils.isEmpty(msg) ? getString(R.string.net_connect_fail_text) : msg;
                ToastUtils.show(msg);
            }

            @Override
            public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String msg) {
                // Network failures show the reload fragment instead of a toast; showReload also
                // hides the dialog.
                showReload();
            }
        });
    }


    private void showLoading(){
        // The isShowing check means a second loadData, such as two quick reload taps, does not
        // call show on a dialog already on screen.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    private void hideLoading(){
        // Dismiss only runs when the dialog is showing, so this is harmless in callbacks that
        // arrive after it was already hidden.
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemChecked(int position) {

    }

    @Override
    public void onReload() {
        // Retrying runs the full load again, with the dialog shown.
        loadData();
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

}
