package com.pelranor.o2o.ui.views.customer_views.public_list_view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The "no more" row at the end of a fully loaded list (layout item_list_no_more_lay); it only
 * holds its view.
 */
public class ListNoMoreHolder extends RecyclerView.ViewHolder {

    public ListNoMoreHolder(View itemView) {
        super(itemView);
    }
}
