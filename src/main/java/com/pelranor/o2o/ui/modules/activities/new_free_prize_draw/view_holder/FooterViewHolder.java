/*
 * Footer row holder that looks up the loading text view once, so the adapter can change its text
 * or visibility through getLoadingView.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;

/**
 * Footer of a RecyclerView, holding the loading text.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    private TextView loadingView;

    public FooterViewHolder(View view) {
        super(view);

        loadingView = (TextView) view.findViewById(R.id.loading_tv);
    }

    public TextView getLoadingView() {
        return loadingView;
    }
}
