/*
 * Fills a list view with one row per Category. Each row shows the category's alias name, styled as
 * selected or unselected according to the category's check flag. The list is held by reference, so
 * the caller changes flags on those same objects and then refreshes the list view. getView reuses
 * the CategoryItemHolder cached on each recycled row, so it looks the views up only once.
 */
package com.pelranor.o2o.ui.modules.fragments.Category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.framwork.application.MyApplication;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    /**
     * The same list object the caller passed in; getCount and getItem read it live, so changes
     * show on the next refresh.
     */
    private List<Category> categories;
    private LayoutInflater inflater;

    private Context context;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the category, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = categories.get(position);

        CategoryItemHolder holder;
        if (convertView == null) {
            holder = new CategoryItemHolder();
            // Inflation uses the parent's context, not the constructor's. attachToRoot is false
            // because the list view adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categorylist_category, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_categorylist_categorylist_item);
            holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.item_categorylist_categorylist_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag();
        }

        holder.nameView.setText(category.getAliasName());
        // Both branches set colour and background, so a recycled row never keeps the style of the
        // category it showed before.
        if (category.isCheck()) {
            // 选中状态
            holder.nameView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.main_color));
            holder.backgroundLayout.setBackgroundResource(R.drawable.category_label_selected);
        } else {
            holder.nameView.setTextColor(MyApplication.getAppContext().getResources().getColor(android.R.color.black));
            holder.backgroundLayout.setBackgroundResource(R.drawable.category_label_unselected);
        }

        return convertView;
    }


    /**
     * Caches the name view and the background layout found on first inflation. It is stored as the
     * row's tag.
     */
    class CategoryItemHolder {
        TextView nameView;
        LinearLayout backgroundLayout;
    }
}
