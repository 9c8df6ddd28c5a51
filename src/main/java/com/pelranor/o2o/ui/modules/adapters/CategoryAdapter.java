/*
 * Fills a grid of goods categories with one cell per GoodsCateGory, showing the category name.
 * Cells are inflated once and reused through a tag holder, which also keeps a reference to the
 * cell's icon view.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.GoodsCateGory;

import java.util.List;

/**
 * 功能描述：分类adapter
 */
public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Kept by reference from the caller; getCount and getView read it directly, so it must be
     * non-null.
     */
    private List<GoodsCateGory> categories;

    private Context context;

    public CategoryAdapter(Context context, List<GoodsCateGory> categoryList){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categoryList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsCateGory category = categories.get(position);
        CategoryViewHolder holder = null;

        if(convertView == null){
            holder = new CategoryViewHolder();
            // With a null parent, the layout attributes on the cell's root are not applied during
            // inflation, and the grid supplies its own parameters.
            convertView = inflater.inflate(R.layout.item_categorylist_label_gridview, null);

            holder.iconImage = (ImageView) convertView.findViewById(R.id.item_categorylist_label_gridview_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_categorylist_label_gridview_text);

            convertView.setTag(holder);
        }else{
            holder = (CategoryViewHolder) convertView.getTag();
        }

        if(TextUtils.isEmpty(category.getIcon())){
        }

        // Only the name is bound for each position, so a recycled cell keeps whatever else it
        // showed before.
        holder.nameText.setText(category.getName());

        return convertView;
    }

    class CategoryViewHolder{
        ImageView iconImage;
        TextView nameText;
    }
}
