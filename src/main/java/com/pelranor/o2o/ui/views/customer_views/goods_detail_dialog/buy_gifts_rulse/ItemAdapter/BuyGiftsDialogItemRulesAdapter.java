/*
 * Lists each purchase rule string as one text row, using the same create and bind delegation as
 * the coupon adapter. onBindViewHolder's cast relies on onCreateViewHolder returning only
 * RuleViewHolder.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.ItemAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.BaseHolderGoodsDetailBuyGifts;

import java.util.List;

/**
 * Dialog购买规则适配器类
 *
 */
public class BuyGiftsDialogItemRulesAdapter extends RecyclerView.Adapter {

    /**
     * Used as given, without a copy, and a row's position indexes straight into it.
     */
    private List<String> rules;


    public BuyGiftsDialogItemRulesAdapter(List<String> rules) {
        this.rules = rules;
    }

    public RuleViewHolder createRuleViewHolder(ViewGroup parent, int viewType){
        // With attachToRoot false, RecyclerView adds the row itself while the parent still
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_buy_gifts_dialog_rule, parent, false);
        RuleViewHolder holder = new RuleViewHolder(view);
        return holder;
    }

    public void bindRuleViewHolder(RuleViewHolder holder, int position){
        holder.ruleText.setText(rules.get(position));
    }


    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRuleViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRuleViewHolder((RuleViewHolder) holder, position);
    }

    class RuleViewHolder extends BaseHolderGoodsDetailBuyGifts{

        private TextView ruleText;

        public RuleViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once here and reused on every rebind.
            ruleText = (TextView) itemView.findViewById(R.id.item_buy_gifts_dialog_rule_txt);
        }
    }
}
