/*
 * Renders one row per attribute, each holding a wrap of value chips, and tracks the buyer's picks.
 * Row order follows the iteration order of the attribute map, captured once in attributeKeys. A
 * tap on a new value records it in both selection maps and reports to the SelectionListener; the
 * adapter does not redraw on a tap, and the listener refreshes it through updateAttributes or
 * notifyDataSetChanged. Chips whose text is in unavailableValues are greyed out and get no click
 * handler.
 */
package com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog;

import android.annotation.TargetApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.customer_views.FixLinerLayout;
import com.pelranor.o2o.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 快速购买对话框中的属性列表适配器
 *
 */
public class FastBuyDialogAdapter extends RecyclerView.Adapter<FastBuyDialogAdapter.AttributeHolder> implements View.OnClickListener {
    // 各个属性已选属性值
    private LinkedHashMap<String, String> selectedValues = new LinkedHashMap<>();
    // 已改变的属性值
    private LinkedHashMap<String, String> changedValues = new LinkedHashMap<>();
    //存放属性字段名称
    private List<String> attributeKeys;
    private HashMap<String, AttributePOJO> attributePojos;
    //存放属性所对应的属性值<,>
    private HashMap<String, List<String>> attributeValues;
    //无效属性
    List<String> unavailableValues;
    /**
     * Receives the adapter's own maps rather than copies, so it sees their contents as later picks
     * change them.
     */
    private SelectionListener listener;

    /**
     * With a single attribute each SKU's attrValues is one value, so SKUs with stock below 1 mark
     * their value unavailable right away; with more attributes the list starts empty and
     * updateAttributes fills it.
     */
    public FastBuyDialogAdapter(HashMap<String, List<String>> values, List<AttributePOJO> skuAttrs, SelectionListener listener) {
        this.listener = listener;
        attributeValues = values;
        if (attributeKeys == null) {
            attributeKeys = new ArrayList<>();
        }
        //put属性字段名称
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            attributeKeys.add(entry.getKey().toString());
        }

        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            // Every attribute starts at "", which the dialog counts as unselected.
            selectedValues.put(entry.getKey(), "");
        }
        attributePojos = new HashMap<>();

        //无效属性值
        unavailableValues = new ArrayList<>();
        if (values.size() == 1) {
            int length = skuAttrs.size();
            for (int i = 0; i < length; i++) {
                if (MoneyUtils.toInt(skuAttrs.get(i).getAbleCount()) < 1) {
                    this.unavailableValues.add(skuAttrs.get(i).getAttrValues());
                }
            }
        }
    }

    public AttributeHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_buy_dialog_attribute_item_1, parent, false);
        return new AttributeHolder(v);
    }

    /**
     * Rebuilds the row's chips from scratch because a recycled holder keeps its old children; each
     * chip is tagged with its attribute name and value for onClick.
     */
    @TargetApi(16)
    public void bindHolder(AttributeHolder holder, int position) {
        String attrParentKey = attributeKeys.get(position);
        List<String> attrListValues = attributeValues.get(attrParentKey);
        int length = attrListValues.size();
        holder.nameView.setText(attrParentKey);
        if (holder.attributeLayout.getChildCount() > 0) {
            holder.attributeLayout.removeAllViews();
        }
        for (int i = 0; i < length; i++) {
            TextView child = (TextView) LayoutInflater.from(holder.attributeLayout.getContext()).inflate(R.layout.fast_buy_dialog_attribute_item_1_tv, holder.attributeLayout, false);
            child.setText(attrListValues.get(i));
            child.setTag(R.id.attributeNames, attrParentKey);
            child.setTag(R.id.attributeItemNames, attrListValues.get(i));
            // Matching is by value text alone, so a value text listed here is disabled in every
            // row that shows it.
            if (unavailableValues != null && unavailableValues.contains(attrListValues.get(i))) {
                child.setEnabled(false);
                child.setBackgroundResource(R.drawable.rect_split_gray_radius_5dp);
                child.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.second_gray));
            } else {
                child.setOnClickListener(this);
                // Only the chip equal to the current selection is highlighted; other enabled chips
                // keep the layout's default look.
                if (selectedValues.get(attrParentKey) != null && selectedValues.get(attrParentKey).equals(attrListValues.get(i))) {
                    child.setBackgroundResource(R.drawable.rect_main_radius_5dp);
                    child.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.white));
                }
            }
            holder.attributeLayout.addView(child);
        }
    }

    @Override
    public int getItemCount() {
        // One row per attribute name.
        return attributeValues.size();
    }

    @Override
    public void onClick(View v) {
        String attrName = (String) v.getTag(R.id.attributeNames);
        String attrValue = (String) v.getTag(R.id.attributeItemNames);
        // Tapping the current value again does nothing, so a pick can be changed but not cleared;
        // changedValues keeps each attribute at the position of its first tap.
        if (TextUtils.isEmpty(selectedValues.get(attrName)) || !selectedValues.get(attrName).equals(attrValue)) {
            selectedValues.put(attrName, attrValue);
            changedValues.put(attrName, attrValue);
            listener.onSelectionChanged(selectedValues, changedValues);
        }
    }

    /**
     * 更新属性数据源
     */
    public void updateAttributes(ConcurrentHashMap<String, AttributePOJO> data) {
        // The list is replaced, not merged, on every update.
        if (unavailableValues != null && unavailableValues.size() > 0) {
            unavailableValues.clear();
        }
        for (Map.Entry<String, AttributePOJO> entry : data.entrySet()) {
            // Commas are stripped, so the remainder ",L" disables the chip "L".
            unavailableValues.add(entry.getKey().replaceAll(",", ""));
        }
        notifyDataSetChanged();
    }

    @Override
    @TargetApi(16)
    public void onBindViewHolder(AttributeHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Holds a row's attribute label and the container its chips are added to.
     */
    class AttributeHolder extends RecyclerView.ViewHolder {
        FixLinerLayout attributeLayout;
        TextView nameView;

        public AttributeHolder(View itemView) {
            super(itemView);
            attributeLayout = (FixLinerLayout) itemView.findViewById(R.id.fast_buy_dialog_attribute_item_lay);
            nameView = (TextView) itemView.findViewById(R.id.fast_buy_dialog_attribute_name);
        }
    }
}
