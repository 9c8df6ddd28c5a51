/*
 * Holds the right-hand header text and the horizontal buying list of one index row, and sizes that
 * list from the width and height its creator passes in.
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.ViewUtil;
import com.pelranor.o2o.ui.views.customer_views.CustomBuyingRecyclerView;

public class IndexBuyingViewHolder extends RecyclerView.ViewHolder
{
    ViewUtil viewUtil;
    public TextView titleRight;
    private CustomBuyingRecyclerView horizontalList;

    public IndexBuyingViewHolder(View itemView, int width, int height)
    {
        super(itemView);
        titleRight = (TextView) itemView.findViewById(R.id.item_index_fragment_buying_title_right);
        horizontalList = (CustomBuyingRecyclerView) itemView.findViewById(R.id.item_index_fragment_buying_horizontal_list);

        setSize(horizontalList, width, height);
    }

    /**
     * A zero argument leaves that dimension as the layout set it. For example, setSize(list, 0,
     * 300) changes only the height, to 300 px.
     */
    private void setSize(View view, int width, int height)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (0 != height)
        {
            params.height = height;
        }
        if (0 != width)
        {
            params.width = width;
        }

        view.setLayoutParams(params);
    }

    /**
     * Exposes the list so other code can fill it, since this holder never sets its data.
     */
    public CustomBuyingRecyclerView getHorizontalList()
    {
        return horizontalList;
    }
}
