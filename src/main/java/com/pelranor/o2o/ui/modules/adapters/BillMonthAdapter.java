/*
 * Shows a list of month strings, one TextView row each, in an AdapterView. The list is held by
 * reference, so the caller's later changes appear once the adapter is notified. getView recycles
 * rows by keeping each row's TextView in the view tag.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.util.List;

public class BillMonthAdapter extends BaseAdapter {
    private Context context;
    private List<String> months;

    public BillMonthAdapter(Context c, List<String> mos) {
        context = c;
        months = mos;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView monthView;
        // A row is inflated only when no recycled view is passed in. Its TextView is stored as the
        // tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mybill_month_item, parent, false);
            monthView = (TextView) convertView.findViewById(R.id.month_text);
            convertView.setTag(monthView);
        } else {
            monthView = (TextView) convertView.getTag();
        }
        monthView.setText(months.get(position));
        return convertView;
    }
}
