package com.pelranor.o2o.ui.views.customer_views.public_list_view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelranor.o2o.R;

/**
 * The "nothing here" row of a list (layout item_list_empty_lay). Its button, hidden until
 * setButtonVisible(true), reports clicks to the OnEmptyClickListener, e.g. to load again.
 */
public class ListEmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View button;
    private OnEmptyClickListener onEmptyClickListener;

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    public ListEmptyViewHolder(View itemView) {
        super(itemView);
        button = itemView.findViewById(R.id.item_list_empty_btn);
        if (button != null) {
            button.setOnClickListener(this);
        }
        setButtonVisible(false);
    }

    public void setButtonVisible(boolean visible) {
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnEmptyClickListener(OnEmptyClickListener onEmptyClickListener) {
        this.onEmptyClickListener = onEmptyClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onEmptyClickListener != null) {
            onEmptyClickListener.onEmptyClick();
        }
    }
}
