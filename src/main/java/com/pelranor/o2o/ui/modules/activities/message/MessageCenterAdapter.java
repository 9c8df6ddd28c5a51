package com.pelranor.o2o.ui.modules.activities.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GeNewsGroupReponse;
import com.pelranor.o2o.utils.DateUtils;

import java.util.List;

/**
 * Backs the message center list with one row per message group, showing a type icon, a title with
 * an unread badge, the time and a preview text.
 */
public class MessageCenterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GeNewsGroupReponse> groups;
    private String timeText;

    class MessageCenterViewHolder {
        ImageView icon;
        TextView title;
        TextView time;
        TextView content;
    }

    public MessageCenterAdapter(Context context, List<GeNewsGroupReponse> groups) {
        // The list is kept by reference, not copied. After the caller changes it, refresh() must
        // be called so the ListView reads the new count.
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
        // The position doubles as the id, so ids only stay stable while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final GeNewsGroupReponse item = groups.get(i);
        String unread = "";
        final MessageCenterViewHolder holder;
        // Rows are recycled. The holder kept in the view tag saves repeated findViewById lookups
        // when a row is reused.
        if (convertView == null) {
            holder = new MessageCenterViewHolder();
            convertView = inflater.inflate(R.layout.item_message_center, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_message_type_icon);
            holder.time = (TextView) convertView.findViewById(R.id.item_message_center_time);
            holder.title = (TextView) convertView.findViewById(R.id.item_message_center_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_message_center_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageCenterViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(item.getTime())) {
            timeText = DateUtils.formatDate(item.getTime()) + " " + DateUtils.formatTime(item.getTime());
            holder.time.setText(timeText);
        }
        // Badge text: 12 unread shows "9+", 3 shows "3", and 0 leaves it empty so the title is
        // shown without a badge.
        if (item.getUnread() > 9) {
            unread = "9+";
        } else if (item.getUnread() > 0) {
            unread = (item.getUnread()) + "";
        }
        // The type string is compared against the enum names, so getType() must not be null. A
        // type matching none of the four sets no title and no icon.
        if (item.getType().equals(GeNewsGroupReponse.MessageType.PROMOTION.toString())) {
            holder.title.setText(item.getUnread() > 0 ? Html.fromHtml("活动消息" + "<font color=red >(" + unread + ")</font>") : "活动消息");
            holder.icon.setImageResource(R.drawable.message_center_activity);
        } else if (item.getType().equals(GeNewsGroupReponse.MessageType.ORDERNOTICE.toString())) {
            holder.title.setText(item.getUnread() > 0 ? Html.fromHtml("订单消息" + "<font color=red font-size=12px> (" + unread + ")</font>") : "订单消息");
            holder.icon.setImageResource(R.drawable.message_center_order);
        } else if (item.getType().equals(GeNewsGroupReponse.MessageType.SYSTEM.toString())) {
            holder.title.setText(item.getUnread() > 0 ? Html.fromHtml("系统消息" + "<font color=red font-size=12px> (" + unread + ")</font>") : "系统消息");
            holder.icon.setImageResource(R.drawable.message_center_system);
        } else if (item.getType().equals(GeNewsGroupReponse.MessageType.PREORDER.toString())) {
            holder.title.setText(item.getUnread() > 0 ? Html.fromHtml("抢购提醒" + "<font color=red font-size=12px> (" + unread + ")</font>") : "抢购提醒");
            holder.icon.setImageResource(R.drawable.message_center_preorder);
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            holder.content.setText(item.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }
}
