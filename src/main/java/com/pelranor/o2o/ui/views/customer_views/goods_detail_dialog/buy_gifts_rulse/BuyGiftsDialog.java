/*
 * Bottom-anchored dialog that lists a product's gifts and purchase rules. onCreate builds a
 * BuyGiftsPresenter around this dialog. initViews then sizes the window and sends a request
 * carrying the goods id. When the presenter's call succeeds it calls showGifts, which builds up to
 * three sections (gift goods, coupons, rule texts) and places them in a ListView. showGifts fills
 * giftsList, so initViews must assign that field before the request goes out.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.request.GetGoodsDetailBuyGiftsRequest;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailBuyGiftsResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.ItemAdapter.BuyGiftsDialogItemCouponAdapter;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.ItemAdapter.BuyGiftsDialogItemGoodsAdapter;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.ItemAdapter.BuyGiftsDialogItemRulesAdapter;
import com.pelranor.o2o.utils.RecyclerViewDividerGridLayoutItemDecoration;
import com.pelranor.o2o.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详细界面-购物规则-Dialog
 *
 */
public class BuyGiftsDialog extends Dialog implements BuyGiftsView {

    /**
     * The only field set on the gifts request.
     */
    private String goodsId;
    private BuyGiftsPresenter presenter;
    /**
     * Assigned in initViews before the request is sent, and filled by showGifts when the response
     * arrives.
     */
    private ListView giftsList;

    public BuyGiftsDialog(Context context, String goodsId) {
        super(context, R.style.message_dialog);
        this.goodsId = goodsId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_detail_buy_gifts);
        setCanceledOnTouchOutside(true);
        // The presenter must exist before initViews, because initViews sends the request through
        // it.
        presenter = new BuyGiftsPresenter(this);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations(R.style.fast_buy_dialog_anima);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        // Height is 70% of the screen height, truncated by the int cast. A 1920 px screen gives
        // 1344, and a 1333 px screen gives 933 from 933.1. Gravity BOTTOM pins the dialog to the
        // lower edge.
        wl.height = (int) (ScreenUtils.getScreenHeight(MyApplication.getAppContext())*0.7);
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        ((ImageView) findViewById(R.id.item_dialog_goods_detail_buy_gifts_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Like the close icon, this button only dismisses the dialog.
        findViewById(R.id.item_dialog_goods_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        giftsList = (ListView) findViewById(R.id.item_dialog_goods_detail_list);
        // A request goes out on every onCreate, and nothing is placed in giftsList until showGifts
        // runs.
        GetGoodsDetailBuyGiftsRequest request= new GetGoodsDetailBuyGiftsRequest();
        request.setGoodsId(goodsId);
        presenter.requestGifts(request);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on its first event only and just dismisses. Repeated events from a held
        // key reach the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showGifts(GetGoodsDetailBuyGiftsResponse response) {
        ViewListAdapter adapter = null;

        View goodsView = null;
        View couponView = null;
        View rulesView = null;
        // Sections go into views in a fixed order: goods, then coupons, then rules. Any section
        // whose data is null or empty is left out, so the list holds zero to three views.
        List<View> views = new ArrayList<>();
        // Goods appear in a two-column grid with spacing from the grid divider decoration. The
        // text above them is the goods map's info string.
        if (response.getGoodsMap()!=null && response.getGoodsMap().getItems().size()>0 ) {
            goodsView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_goods_detail_buy_gifts_goods, null);

            TextView goodsRule = (TextView) goodsView.findViewById(R.id.dialog_buy_gifts_goods_rule);
            goodsRule.setText(response.getGoodsMap().getInfoStr());

            BuyGiftsDialogItemGoodsAdapter goodsAdapter =new BuyGiftsDialogItemGoodsAdapter(response.getGoodsMap().getItems());
            RecyclerView goodRecycler = (RecyclerView) goodsView.findViewById(R.id.dialog_buy_gifts_goods_list);
            GridLayoutManager goodLayouMan = new GridLayoutManager(getContext(), 2);
            goodRecycler.setLayoutManager(goodLayouMan);
            RecyclerViewDividerGridLayoutItemDecoration decoration = new RecyclerViewDividerGridLayoutItemDecoration(30,2);
            goodRecycler.addItemDecoration(decoration);
            goodRecycler.setAdapter(goodsAdapter);

            views.add(goodsView);
        }

        // Coupons appear as a vertical list of strings, and the coupon map's info string goes into
        // the coupon rule text view.
        if (response.getCouponsMap()!=null && response.getCouponsMap().getItems().size()>0 ) {
            couponView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_goods_detail_buy_gifts_coupon, null);

            TextView goodsRule = (TextView) couponView.findViewById(R.id.dialog_buy_gifts_coupon_rule);
            goodsRule.setText(response.getCouponsMap().getInfoStr());

            RecyclerView couponRecycler = (RecyclerView) couponView.findViewById(R.id.dialog_buy_gifts_coupon_list);
            LinearLayoutManager goodLayouMan = new LinearLayoutManager(getContext());
            couponRecycler.setLayoutManager(goodLayouMan);

            BuyGiftsDialogItemCouponAdapter couponAdapter = new BuyGiftsDialogItemCouponAdapter(response.getCouponsMap().getItems());
            couponRecycler.setAdapter(couponAdapter);
            views.add(couponView);
        }

        // Rule lines come straight from the illustration list rather than from a map, so this
        // section has no info string.
        if (response.getIllustrationList()!=null && response.getIllustrationList().size()>0 ) {
            rulesView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_goods_detail_buy_gifts_rule, null);

            RecyclerView rulesRecycler = (RecyclerView) rulesView.findViewById(R.id.item_dialog_goods_detail_buy_gifts_rule_recycler);
            LinearLayoutManager goodLayouMan = new LinearLayoutManager(getContext());
            rulesRecycler.setLayoutManager(goodLayouMan);

            BuyGiftsDialogItemRulesAdapter rulesAdapter = new BuyGiftsDialogItemRulesAdapter(response.getIllustrationList());
            rulesRecycler.setAdapter(rulesAdapter);
            views.add(rulesView);
        }
        // A new adapter replaces any earlier one, so a second response rebuilds all sections
        // instead of adding to them.
        adapter = new ViewListAdapter(views);
        giftsList.setAdapter(adapter);

    }
}
