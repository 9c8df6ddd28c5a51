package com.pelranor.o2o.ui.views.customer_views.list_go_top;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A go-top button for a RecyclerView: hidden while the list is near its top, shown once the list
 * has been scrolled further than one list height, and reporting clicks to its
 * OnGoTopClickListener, which scrolls the list back.
 */
public class ListGoTopBtn extends ImageView implements View.OnClickListener {

    private OnGoTopClickListener listener;

    public ListGoTopBtn(Context context) {
        this(context, null);
    }

    public ListGoTopBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.arrow_up_float);
        }
        setOnClickListener(this);
    }

    public void setListViewType(final RecyclerView recyclerView) {
        setVisibility(GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                boolean far = view.computeVerticalScrollOffset() > view.getHeight();
                setVisibility(far ? VISIBLE : GONE);
            }
        });
    }

    public void setListGoTopBtnListen(OnGoTopClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onGoTopClick();
        }
    }
}
