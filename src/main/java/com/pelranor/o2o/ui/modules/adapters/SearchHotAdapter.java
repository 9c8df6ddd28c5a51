/*
 * Shows hot search keywords from a list as TextView cells and starts a search in NewSearchActivity
 * when a cell is tapped. Cells are recycled through the view tag, and each bind resets both the
 * text and the click handler.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.modules.fragments.index.NewSearchActivity;

import java.util.List;

public class SearchHotAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<String> keywords;
    /**
     * Holds the cell bound last; getView overwrites it on every call.
     */
    private TextView hotView;

    private NewSearchActivity activity;

    public SearchHotAdapter(NewSearchActivity activity, List<String> words) {
        inflater = LayoutInflater.from(activity);
        keywords = words;

        this.activity = activity;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_search_hot_gridview, parent, false);
            hotView = (TextView)convertView.findViewById(R.id.item_new_search_hot);

            convertView.setTag(hotView);
        } else {
            hotView = (TextView)convertView.getTag();
        }

        hotView.setText(keywords.get(position));
        // A new listener is set on every bind, so a recycled cell searches its current keyword
        // rather than the one it showed before. The final position parameter is captured for this
        // lookup.
        hotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.searchKeyword(keywords.get(position));
            }
        });
        return convertView;
    }
}
