/*
 * Shows one sold-out pre-sale or flash-buy item above a list of goods from the same category.
 * start puts the item into the intent and onCreate reads it back. addItemView then inflates the
 * matching card, and an IndexFragmentContent for the item's category fills the rest of the screen;
 * tapping the card opens the goods detail screen.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.fragments.IndexFragmentContent;
import com.pelranor.o2o.ui.modules.viewholder.BaseViewHolder;
import com.pelranor.o2o.ui.modules.viewholder.PresalItemViewHolder;
import com.pelranor.o2o.ui.modules.viewholder.RobItemViewHolder;
import com.pelranor.o2o.utils.TransitionUtil;

/**
 * Description : 预售商品、抢购商品卖完了，用于显示单个商品
 */
public class GoodsSalOutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key that start and onCreate share for the serialized goods.
     */
    public static final String EXTRA_DATA = "PARAM_DATA";
    private FrameLayout itemContainer;
    private PreSaleGoodsReponse goods;
    private IndexFragmentContent contentFragment;// 商品列表

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_sal_out);
        goods = (PreSaleGoodsReponse) getIntent().getSerializableExtra(EXTRA_DATA);
        itemContainer = (FrameLayout) findViewById(R.id.item_view_container);
        addItemView();
        //加载商品列表
        contentFragment = IndexFragmentContent.newInstance(TextUtils.isEmpty(goods.getCategoryId()) ? "" : goods.getCategoryId(), 3);
        // The fragment receives the goods' category id, with a null or empty id turned into an
        // empty string, and replaces whatever is in fragment_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, contentFragment).commit();
    }

    private void addItemView() {
        if (goods != null) {
            CardView view;
            BaseViewHolder viewHolder;
            // Any type other than "PRE_SALE" gets the flash-buy layout, view holder and title.
            if ("PRE_SALE".equals(goods.getType())) {
                initToolbar("预售");
                view = (CardView) LayoutInflater.from(this).inflate(R.layout.item_presalitem_layout, itemContainer, false);
                viewHolder = new PresalItemViewHolder(view);
            } else {
                initToolbar("抢购");
                view = (CardView) LayoutInflater.from(this).inflate(R.layout.item_flashbuy_layout, itemContainer, false);
                viewHolder = new RobItemViewHolder(view);
            }
            //隐藏状态
            view.findViewById(R.id.tv_status).setVisibility(View.GONE);
            viewHolder.bind(goods);
            // A tap anywhere on the card goes to onClick, which opens the detail screen for this
            // same goods object.
            viewHolder.getRootView().setOnClickListener(this);
            // Zero elevation and zero corner radius make the card sit flat inside the container.
            view.setCardElevation(0f);
            view.setRadius(0f);
            itemContainer.addView(view);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //获得焦点后再加载商品数据
            contentFragment.setUserVisibleHint(true);
        }
    }

    /**
     * The context is cast to Activity for the enter animation, so callers must pass an Activity;
     * any other Context throws ClassCastException after the new activity has already been started.
     */
    public static void start(PreSaleGoodsReponse goods, Context context) {
        Intent intent = new Intent(context, GoodsSalOutActivity.class);
        intent.putExtra(EXTRA_DATA, goods);
        context.startActivity(intent);
        TransitionUtil.enterAnimation((Activity) context);
    }

    @Override
    public void onClick(View view) {
        GoodsDetailActivity.startGoodsDetail(this, goods);
    }
}
