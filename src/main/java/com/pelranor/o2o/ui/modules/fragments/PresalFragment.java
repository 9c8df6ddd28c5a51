/*
 * Presale screen: onCreate takes the cart list from the PresalBuycarConstants singleton, and
 * onCreateView inflates the presale layout.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.PresalBuycarConstants;
import com.pelranor.o2o.dao.pojo.PresalBuycar;
import com.pelranor.o2o.dao.pojo.response.PreCategory;
import com.pelranor.o2o.ui.modules.adapters.PresalBuycarAdapter;
import com.pelranor.o2o.ui.views.customer_views.RotateLoadingDialog;

import java.util.List;

/**
 * 预售
 */
public class PresalFragment extends Fragment {
    /**
     * Public count of tabs for this screen, fixed at three.
     */
    public static final int TAB_COUNT = 3;

    /**
     * Public intent action names and an extra key, kept as constants so any sender and receiver
     * use identical strings.
     */
    public static final String BROADCAST_RECEIVER_ACTION = "com.pelranor.o2o.ui.modules.fragments.PresalFragment.mBroadcastReceiver";
    public static final String CHECK_VALID_RECEIVER_ACTION = "com.pelranor.o2o.ui.modules.fragments.PresalFragment.mCheckVaildBroadcastReceiver";
    public static final String EXTRA_CHECK_PRESAL = "CHECK_PRESAL_KEY";

    private ViewPager viewPager;  //内容区域
    private TabLayout tabLayout;
    private List<PreCategory> categories;
    private Button buyButton;  //购买按钮
    private TextView countText;
    private DisplayMetrics displayMetrics;
    private View rootView;
    private View buycarView;
    private ListView buycarListView;
    private PresalBuycarAdapter buycarAdapter;
    private List<PresalBuycar> buycarList;
    private View buycarEmptyView;
    private ImageButton closeButton;
    private LinearLayout bottomLayout;
    private ViewGroup animationParent;
    private TextView totalPriceText;
    private TextView totalCountText;
    private View maskView;
    private View buycarIconView;
    private RotateLoadingDialog loadingDialog;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver checkValidReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cart list comes from the shared singleton on every creation, not from fragment
        // arguments or saved state.
        buycarList = PresalBuycarConstants.getInstance().getBuyCarList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager itself adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_presal_layout, container, false);
    }
}
