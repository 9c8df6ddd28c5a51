/*
 * Holds a jump row. It looks up the title, explanation and footprint container once and exposes
 * them as public fields, so the adapter fills them directly; there is no binding method here.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class JumpItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView explainView;
    public LinearLayout footprintLayout;
    public JumpItemViewHolder(View itemView) {
        super(itemView);
        titleView=(TextView)itemView.findViewById(R.id.prize_draw_jump_title);
        explainView=(TextView)itemView.findViewById(R.id.prize_draw_jump_explain);
        footprintLayout = (LinearLayout)itemView.findViewById(R.id.user_footprint);
    }
}
