/*
 * Supplies banner image rows from one of two lists: the activity list whenever it is non-null,
 * otherwise the VIP goods list. getCount, getItem and getView all make the same choice, so counts,
 * items and photo URLs come from the same list. Each row view is inflated once, its image height
 * set to the constructor's imageHeight, and then reused through a tag holder.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.ActivityInfo;
import com.pelranor.o2o.dao.pojo.VipGoods;

import java.util.List;

public class ActivityBannerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ActivityInfo> activities;
    /**
     * Pixel height given to each banner image, applied only when a row view is first inflated.
     */
    private int imageHeight;
    /**
     * Scratch field that is overwritten each time a new row is inflated; it holds the image's own
     * params cast to LinearLayout params, so the image's parent in the row layout must be a
     * LinearLayout.
     */
    private LinearLayout.LayoutParams layoutParams;
    private List<VipGoods> vipGoods;

    public ActivityBannerAdapter(Context context, List<ActivityInfo> activities, int imageHeight, List<VipGoods> vipGoods){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activities = activities;
        this.imageHeight = imageHeight;
        this.vipGoods = vipGoods;
    }

    @Override
    public int getCount() {
        // A non-null activities list wins even when it is empty, and vipGoods is then never read,
        // so at least one of the two lists must be non-null.
        if (activities != null) {
            return activities.size();
        } else {
            return vipGoods.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (activities != null) {
            return activities.get(position);
        } else {
            return vipGoods.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The URL comes from the same list that getCount uses, so position always indexes that
        // list.
        String url = activities != null ? activities.get(position).getPhoto() : vipGoods.get(position).getPhoto();
        BannerViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_index_fragment, null);

            holder = new BannerViewHolder();
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.item_index_fragment_img);

            // Height is applied only on first inflation; recycled views keep the height they were
            // given then.
            layoutParams = (LinearLayout.LayoutParams) holder.bannerImage.getLayoutParams();
            layoutParams.height = imageHeight;
            holder.bannerImage.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        }else{
            holder = (BannerViewHolder) convertView.getTag();
        }

        // A null or empty URL falls back to the bundled default banner drawable.
        if(TextUtils.isEmpty(url)){
            holder.bannerImage.setImageResource(R.drawable.default_banner);
        }else{
            holder.bannerImage.setImageURI(Uri.parse(url));
        }

        return convertView;
    }

    /**
     * The adapter keeps the caller's list references rather than copies, so after mutating those
     * lists the caller calls this to make the view reload.
     */
    public void refresh(){
        this.notifyDataSetChanged();
    }

    class BannerViewHolder{
        ImageView bannerImage;
    }
}
