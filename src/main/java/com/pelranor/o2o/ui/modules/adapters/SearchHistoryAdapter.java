/*
 * Shows search-history keywords from a String array, one TextView per row, recycling rows through
 * the view tag. setKeywords swaps the array in place, so callers must call notifyDataSetChanged
 * afterwards for the list to redraw at the new length.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.modules.fragments.index.NewSearchActivity;

public class SearchHistoryAdapter extends BaseAdapter {
    private String[] keywords;
    /**
     * Overwritten on each getView call, so it only refers to the row bound last.
     */
    private TextView historyView;

    private NewSearchActivity activity;

    public SearchHistoryAdapter(NewSearchActivity activity, String[] words) {
        this.activity = activity;
        keywords = words;
    }

    @Override
    public int getCount() {
        return keywords.length;
    }

    @Override
    public Object getItem(int position) {
        return keywords[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in, and its TextView is kept as
        // the tag for reuse.
        if(convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_new_search_history_listview, parent, false);
            historyView = (TextView)convertView.findViewById(R.id.item_new_search_history);

            convertView.setTag(historyView);
        } else {
            historyView = (TextView)convertView.getTag();
        }

        historyView.setText(keywords[position]);

        return convertView;
    }

    public void setKeywords(String[] keys) {
        keywords = keys;
    }
}
