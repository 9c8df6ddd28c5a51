/*
 * Minimal RecyclerView holder that only wraps the item view, with no child lookups and no binding.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TabListItemViewHolder  extends RecyclerView.ViewHolder {
    public TabListItemViewHolder(View itemView) {
        super(itemView);
    }
}
