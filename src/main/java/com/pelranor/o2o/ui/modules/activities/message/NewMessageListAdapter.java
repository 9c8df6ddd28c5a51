/*
 * Binds a list of news responses to list rows, reusing each inflated row through a holder kept in
 * the row view's tag. For each position, getView fills the title, the content and a time text made
 * from the item's time. Call refresh after changing the list so the rows are redrawn.
 */
package com.pelranor.o2o.ui.modules.activities.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetNewsReponse;
import com.pelranor.o2o.utils.DateUtils;

import java.util.List;

public class NewMessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GetNewsReponse> groups;
    private String timeText;

    class NewMessageListViewHolder {
        TextView title;
        TextView time;
        TextView content;
        TextView order;
    }

    /**
     * The adapter keeps the list the caller passed, not a copy, so later changes to that list
     * appear after refresh.
     */
    public NewMessageListAdapter(Context context, List<GetNewsReponse> groups) {
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i1) {
        return groups.get(i1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final GetNewsReponse item = groups.get(i);
        final NewMessageListViewHolder holder;
        // A null convertView means no row is being recycled, so one is inflated and its views are
        // looked up once and cached in the holder; recycled rows reuse that holder from the tag.
        if (convertView == null) {
            holder = new NewMessageListViewHolder();
            convertView = inflater.inflate(R.layout.item_new_message_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_message_list_title);
            holder.time = (TextView) convertView.findViewById(R.id.item_message_list_time);
            holder.order = (TextView) convertView.findViewById(R.id.item_message_list_order);
            holder.content = (TextView) convertView.findViewById(R.id.item_message_list_content);
            convertView.setTag(holder);
        } else {
            holder = (NewMessageListViewHolder) convertView.getTag();
        }
        // The date part and the time part of the same value are joined by one space; timeText is
        // overwritten on every call.
        timeText = DateUtils.formatDate(item.getTime()) + " " + DateUtils.formatTime(item.getTime());
        holder.time.setText(timeText);
        holder.content.setText(item.getContent());
        holder.title.setText(item.getTitle1());
        return convertView;
    }

    /**
     * Must be called after the shared list changes, or the view may read positions that no longer
     * match getCount.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }
}
