/*
 * Shows a list of arbitrary items as rows of a label and a checkbox, ticking the row whose text
 * matches one selected value. The constructor fixes the items, the selected value and an optional
 * checkbox button drawable. getView binds each row through a ChoiceViewHolder kept in the view's
 * tag, and row clicks are passed on by position to the listener given to setOnItemClickListener.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so a null list from the constructor gives zero rows instead of
     * failing in getCount.
     */
    private List<T> items = new ArrayList<T>();
    private OnItemClickListener2 itemClickListener;
    /**
     * Zero means keep the checkbox's layout default; any other value is a drawable resource
     * applied to each newly inflated row.
     */
    private int checkButtonDrawable = 0;
    String selectedValue;

    public ChoiceListAdapter(Context context, List<T> objects, String selectedValue, int drawable) {
        init(context, drawable);
        this.selectedValue = selectedValue;
        if (objects != null) {
            // The caller's list is stored by reference, not copied, so later changes to it show
            // once the adapter is refreshed.
            items = objects;
        }
    }

    private void init(Context context, int drawable) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkButtonDrawable = drawable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ChoiceViewHolder {
        public TextView label;

        public CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_list_item, null);
            holder = new ChoiceViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textView);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
            // The drawable is applied only on inflation; recycled rows already carry it because
            // the field never changes after construction.
            if (checkButtonDrawable != 0) {
                holder.checkBox.setButtonDrawable(checkButtonDrawable);
            }
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }

        final T s = getItem(position);
        // CharSequence items are set as they are, so any styling spans survive; any other item is
        // shown through toString.
        if (s instanceof CharSequence) {
            holder.label.setText((CharSequence) s);
        } else {
            holder.label.setText(s.toString());
        }
        // Selection compares the item's toString with selectedValue, so two items with equal text
        // would both be checked; a null selectedValue leaves every box unchecked.
        if (this.selectedValue != null && s.toString().equals(this.selectedValue)) {
            holder.checkBox.setChecked(true);
        } else {
            // Unchecking explicitly is needed because a recycled row may still be checked from the
            // item it showed before.
            holder.checkBox.setChecked(false);
        }
        // The listener is replaced on every bind so a recycled row reports its current position;
        // clicks do nothing until a listener is set, and a click does not change any checkbox.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    /**
     * Receives only the row position; the implementer reads the item back with getItem.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }
}
