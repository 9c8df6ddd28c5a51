package com.pelranor.o2o.ui.views.customer_views.public_list_view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The row a list shows while its data is still loading; it only holds its view.
 */
public class ListLoadingHolder extends RecyclerView.ViewHolder {

    public ListLoadingHolder(View itemView) {
        super(itemView);
    }
}
