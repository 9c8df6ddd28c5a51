/*
 * Shows a fixed grid of eight index labels, each an image plus a title backed by an Adverts entry.
 * The adapter always reports eight items. It pads the advert list with title-only placeholders
 * from labelResIds, so every position has an entry. iconResIds supplies the fallback icon for the
 * same position. Taps go to OnItemClickListener2 with the advert and its index.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示首页标签的适配器
 **/
public class FragmentIndexLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must hold at least eight entries whenever the adapter is bound, since positions 0 to 7 are
     * read directly.
     */
    public List<Adverts> adverts;

    /**
     * Indexed by position together with labelResIds, so both arrays must keep the same order and
     * eight entries.
     */
    int[] iconResIds = new int[]{
            R.drawable.btn_pre_order,
            R.drawable.btn_commodity,
            R.drawable.btn_cloth,
            R.drawable.btn_foods,
            R.drawable.btn_skincare,
            R.drawable.btn_appliance,
            R.drawable.btn_pifa,
            R.drawable.btn_homedesgin
    };

    int[] labelResIds = new int[]{
            R.string.index_label_name_mall,
            R.string.index_label_name_daily,
            R.string.index_label_name_derss,
            R.string.index_label_name_food,
            R.string.index_label_name_skin_care,
            R.string.index_label_name_elicatrial,
            R.string.index_label_name_whole_sale,
            R.string.index_label_name_home_furnishing
    };

    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener2 listener;

    /**
     * Shared by all bindings; each bind sets the scale type, failure image and placeholder image
     * before building.
     */
    GenericDraweeHierarchyBuilder hierarchyBuilder;
    /**
     * Written both by each new LabelViewHolder and by each bind, so it holds only the most recent
     * hierarchy and no per-holder state.
     */
    GenericDraweeHierarchy hierarchy;

    public FragmentIndexLabelAdapter(List<Adverts> originAdverts,Context context,OnItemClickListener2 listener) {
        this.context  = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // context is stored before setAdverts can run, because placeholders read their titles from
        // resources.
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        if(originAdverts == null){
            setAdverts(null);
        }else{
            // The caller's list is used directly, so padding appends placeholders to it. Example:
            // three adverts get placeholders titled from labelResIds[3] to labelResIds[7]. A list
            // longer than eight is kept whole, but only the first eight show.
            adverts = originAdverts;
            for (int m = adverts.size();m < 8;m++){
                Adverts ad = new Adverts();
                ad.setTitle(context.getString(labelResIds[m]));
                adverts.add(ad);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_fragment_new_index_label_item, parent, false);
        return new LabelViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LabelViewHolder viewHolder = (LabelViewHolder) holder;

            // A remote image uses the position's icon as placeholder and failure image. Without a
            // path the icon is shown directly, or default_goods if the icon id is 0.
            if (adverts.get(position).getImgPath() != null) {
                viewHolder.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(adverts.get(position).getImgPath(), 8)));
                hierarchy = hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(iconResIds[position], ScalingUtils.ScaleType.FIT_XY)
                        .setPlaceholderImage(iconResIds[position], ScalingUtils.ScaleType.FIT_XY)
                        .build();
                viewHolder.image.setHierarchy(hierarchy);
            }else if(iconResIds[position] != 0){
                viewHolder.image.setImageURI(UriUtils.resourceUri(iconResIds[position]));
            }else{
                viewHolder.image.setImageURI(UriUtils.resourceUri(R.drawable.default_goods));
            }
        Log.i("indexFragmentversion","indexlabeladapter----"+adverts.get(position).getImgPath());

        viewHolder.label.setText(adverts.get(position).getTitle());
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so a holder must be rebound before its click
                // reports a new position.
                listener.onItemClick2(v,adverts.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at eight regardless of list size, matching the length of both resource arrays.
        return 8;
    }

    /**
     * Refills the existing list in place instead of replacing it, and does not notify the adapter,
     * so the caller must refresh it afterwards.
     */
    public void setAdverts(List<Adverts> adverts) {
        List<Adverts> reAdverts = adverts;
        // Null or empty input yields eight title-only placeholders.
        if(reAdverts == null || reAdverts.size() < 1){
            int length = labelResIds.length;
            if(this.adverts == null)
                this.adverts = new ArrayList<>();
            this.adverts.clear();
            for(int index = 0;index < length;index++){
                Adverts ad = new Adverts();
                ad.setTitle(context.getResources().getString(labelResIds[index]));
                this.adverts.add(ad);
            }
        }else{
            if(this.adverts == null)
                this.adverts = new ArrayList<>();
            this.adverts.clear();
            this.adverts.addAll(reAdverts);
            // Shorter input is padded from the matching label index up to eight; longer input is
            // kept, but only eight entries show.
            if (this.adverts.size() < 8){
                for (int m = this.adverts.size();m < 8;m++){
                    Adverts ad = new Adverts();
                    ad.setTitle(context.getString(labelResIds[m]));
                    this.adverts.add(ad);
                }
            }
        }
    }


    public interface OnItemClickListener2{
        void onItemClick2(View view,Adverts a,int index);
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        SimpleDraweeView image;
        LinearLayout firstItem;
        View root;
        public LabelViewHolder(View itemView) {
            super(itemView);
            firstItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_first);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_index_fragment_label_item_img);
            label = (TextView) itemView.findViewById(R.id.item_index_fragment_label_item_text);
            // Overwrites the adapter-wide hierarchy field with this holder's default hierarchy.
            hierarchy = image.getHierarchy();
            root = itemView;
        }
    }
}
