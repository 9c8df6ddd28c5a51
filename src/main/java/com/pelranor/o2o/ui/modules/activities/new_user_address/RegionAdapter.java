/*
 * Shows a list of CitySelect regions as rows of names, marking one row with a check icon once a
 * selection has been set. getView reuses or creates a row holder, binds the region's name and id,
 * and only when hasSelection is true sets the check icon on the selected row and clears it on
 * every other row. Selection is set from outside through setSelectedPosition.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_address;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.framwork.base.BaseListAdapter;

public class RegionAdapter extends BaseListAdapter<CitySelect> {

    /**
     * Only read once hasSelection is true, so its default value 0 never marks a row before a
     * selection is made.
     */
    private int selectedPosition;
    private boolean hasSelection = false;

    public RegionAdapter(Activity activity) {
        super(activity);

    }

    /**
     * Takes effect on the next redraw; this method does not notify the list itself.
     */
    public void setSelectedPosition(int position){
        hasSelection = true;
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_region, parent, false);
            viewHolder = new RegionViewHolder(activity, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RegionViewHolder) convertView.getTag();
        }
        CitySelect region = getItem(position);
        viewHolder.bind(region);
        // With selectedPosition 2, row 2 gets the icon and every other bound row has it removed.
        // Before any selection, rows are left as bound.
        if (hasSelection) {
            if (position==selectedPosition) {
                viewHolder.setChecked(true);
            }else {
                viewHolder.setChecked(false);
            }
        }

        return convertView;
    }

    class RegionViewHolder {
        private Context context;
        private TextView nameView;

        public RegionViewHolder(Context context, View convertView) {
            this.context = context;
            nameView = (TextView) convertView.findViewById(R.id.item_region_select_address_tv);
        }

        /**
         * Accepts City, which works for the CitySelect items getView passes. The region id is kept
         * as the name view's tag so the row's view carries it.
         */
        public void bind(City region) {
            nameView.setText(region.getName());
            nameView.setTag(region.getId());
        }

        /**
         * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
         * first; without bounds the icon would draw at zero size.
         */
        public void setChecked(boolean checked) {
            if (checked) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_selcet_yellow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                nameView.setCompoundDrawables(null, null, drawable, null);
            }else {
                nameView.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
