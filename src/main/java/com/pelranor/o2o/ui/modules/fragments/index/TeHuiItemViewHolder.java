/*
 * Holds one row of four frames, found by id once in the constructor and kept in order one to four,
 * so a binder can fill them by index through getFrameLayouts. The spacing between the frames is
 * set once, when the holder is created, through ViewUtil.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TeHuiItemViewHolder extends RecyclerView.ViewHolder {
    // 定义四个子布局
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;

    private List<FrameLayout> frameLayouts;
    ViewUtil viewUtil;
    public TeHuiItemViewHolder(View itemView, int horizontalSpacing, int verticalSpacing) {
        super(itemView);
        frameOne= (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_one_frameLayout);
        frameTwo= (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_two_frameLayout);
        frameThree= (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_three_frameLayout);
        frameFour= (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_four_frameLayout);

        // The order of the list sets the index each frame has in getFrameLayouts.
        frameLayouts=new ArrayList<>();
        frameLayouts.add(frameOne);
        frameLayouts.add(frameTwo);
        frameLayouts.add(frameThree);
        frameLayouts.add(frameFour);

        viewUtil=new ViewUtil();
        // Spacing is applied once per holder, not on each bind.
        viewUtil.setSpacing(frameLayouts, horizontalSpacing, verticalSpacing);
    }
    public List<FrameLayout> getFrameLayouts() {
        return frameLayouts;
    }
}
