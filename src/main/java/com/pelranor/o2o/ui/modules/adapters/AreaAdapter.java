/*
 * Shows area names with a check mark and also handles taps, so one object serves as both the
 * adapter and the item click listener of a list. Check state lives on each AreaInfo's check flag.
 * A tap clears every flag, sets the tapped one, signals a data change and then passes the position
 * to the OnAreaSelectedListener. getView also stores the position of any checked row it draws in
 * selectedPosition.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.AreaInfo;

import java.util.List;

public class AreaAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener {

    private List<AreaInfo> areas;

    private Context context;

    /**
     * Last position seen as checked, written both by taps and by getView when it draws a checked
     * row; it is 0 until either happens.
     */
    private int selectedPosition;

    private OnAreaSelectedListener listener;

    public AreaAdapter(Context context, List<AreaInfo> areas, OnAreaSelectedListener listener){
        this.areas = areas;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        // The holder is built and tagged only for a new view; the tag is then read back on both
        // the new-view and recycled-view paths.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.items_area_choices, parent, false);

            TextView areaName = (TextView) convertView.findViewById(R.id.area_name);
            ImageView checkImg = (ImageView) convertView.findViewById(R.id.check_img);
            View block = convertView.findViewById(R.id.split_line);

            holder = new AreaViewHolder();

            holder.nameText = areaName;
            holder.checkImage = checkImg;
            holder.divider = block;

            convertView.setTag(holder);
        }

        holder = (AreaViewHolder) convertView.getTag();
        AreaInfo area = areas.get(position);

        holder.nameText.setText(area.getName());

        // Only the last row hides its divider; for example, with 5 areas only position 4 loses it.
        if(position == areas.size() -1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility, so a recycled row never keeps a stale check mark.
        if(area.isCheck()){
            holder.checkImage.setVisibility(View.VISIBLE);
            selectedPosition = position;
        }else{
            holder.checkImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 设置当前选中check
        for (AreaInfo area : areas) {
            area.setCheck(false);
        }
        // Clearing every flag first leaves exactly one area checked after the tap.
        areas.get(position).setCheck(true);

        selectedPosition = position;

        notifyDataSetChanged();

        // listener must be non-null; it runs after the flags are updated and the change has been
        // signalled.
        listener.onAreaSelected(position);
    }

    class AreaViewHolder {
        TextView nameText;
        ImageView checkImage;
        View divider;
    }

    public interface OnAreaSelectedListener{
        void onAreaSelected(int position);
    }
}
