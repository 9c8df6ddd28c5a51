/*
 * Lists pre-sale goods in a RecyclerView, followed by one load-more footer. Positions below
 * presaleGoods.size() are items bound through PresalItemViewHolder. The position equal to the size
 * is a FooterViewHolder, whose text view and root view are handed to the listener. Taps on an
 * item's root view and on its action button go to onDetailClick and onBuyClick, with the goods and
 * the position.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.ui.modules.viewholder.PresalItemViewHolder;
import com.pelranor.o2o.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "NewApi"})
public class PresalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PreSaleGoodsReponse> presaleGoods;
    private Context context;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat shortDateFormat;
    private SimpleDateFormat longDateFormat;
    private Drawable iconDrawable;
    private Drawable badgeDrawable;
    private Drawable dividerDrawable;
    private OnPresaleClickListener listener;

    // getItemViewType returns these codes, while onCreateViewHolder compares against the LEGACY_
    // pair; both pairs hold 0 and 1, so their values must stay equal for the right holder to be
    // created.
    private static final int VIEW_TYPE_FOOTER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private static final int LEGACY_FOOTER_TYPE = 0;
    private static final int LEGACY_ITEM_TYPE = 1;

    public PresalItemAdapter(List<PreSaleGoodsReponse> goodsReponsesList, Context context, OnPresaleClickListener listener) {
        this.presaleGoods = goodsReponsesList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra position holds the footer, so an empty list gives a count of 1, which is just
        // the footer.
        return presaleGoods.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 goods, positions 0 to 2 are items and position 3 is the footer.
        if (position == presaleGoods.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == LEGACY_ITEM_TYPE) {
            // Inflation uses the Context passed to the constructor rather than the parent's.
            View view = LayoutInflater.from(context).inflate(R.layout.item_presalitem_layout, parent, false);
            viewHolder = new PresalItemViewHolder(view);
        } else if (viewType == LEGACY_FOOTER_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_layout, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PresalItemViewHolder){
            // Position maps straight to the list index because the footer comes after every item.
            final PreSaleGoodsReponse goods =  this.presaleGoods.get(position);
            final PresalItemViewHolder myViewHolder = (PresalItemViewHolder) viewHolder;
            myViewHolder.bind(goods);
            myViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index passed on is the position captured when this row was bound.
                    listener.onDetailClick(v, goods, position);
                }
            });

            myViewHolder.getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action button gets its own listener, separate from the root view's
                    // detail tap, and reports to onBuyClick.
                    listener.onBuyClick(v, goods, position);
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            // Logs the listener's string form under the tag "tag" before the footer callback is
            // made.
            LogUtils.log("tag", this.listener + " ");
            // The adapter sets no footer text itself; the listener fills it on each footer bind.
            this.listener.onFooterBind(footerViewHolder.loadingText, footerViewHolder.getRootView());
        }

    }

    public interface OnPresaleClickListener {
        void onBuyClick(View view, PreSaleGoodsReponse goods, int index);
        void onDetailClick(View view, PreSaleGoodsReponse goods, int index);
        void onFooterBind(TextView textView, View view);
    }

    // Keeps itemView as rootView and looks up loading_tv in the load_more_layout row, so the
    // listener can change both.
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            loadingText = (TextView) itemView.findViewById(R.id.loading_tv);
        }

        public View getRootView() {
            return rootView;
        }

        TextView loadingText;
    }
}
