/*
 * Holds the JinXuan row: a title and five image frames, one big and four small, sized from the
 * screen width when the holder is created. The frames sit in a list in the fixed order big, then
 * small one to four. The adapter indexes that list 0 to 4 when it binds adverts and click
 * listeners.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class JinXuanItemViewHolder extends RecyclerView.ViewHolder {
    ViewUtil viewUtil;

    private int halfWidth;
    private int thirdWidth;
    private int quarterWidth;

    public TextView titleView;
    private FrameLayout bigFrame;
    private FrameLayout smallFrameOne;
    private FrameLayout smallFrameTwo;
    private FrameLayout smallFrameThree;
    private FrameLayout smallFrameFour;

    public List<FrameLayout> frameLayouts;

    /**
     * Frame sizes come from screenWidth alone; a width of 1080 gives halfWidth 540 and
     * quarterWidth 270.
     */
    public JinXuanItemViewHolder(View v, int screenWidth, int screenHeight) {
        super(v);
        halfWidth = screenWidth / 2;
        thirdWidth = screenWidth / 3;
        quarterWidth = screenWidth / 4;
        viewUtil = new ViewUtil();

        titleView = (TextView) v.findViewById(R.id.choiceness_active_title);
        bigFrame = (FrameLayout) v.findViewById(R.id.item_index_fragment_choiceness_big_frameLayout);
        smallFrameOne = (FrameLayout) v.findViewById(R.id.item_index_fragment_choiceness_small_one_frameLayout);
        smallFrameTwo = (FrameLayout) v.findViewById(R.id.item_index_fragment_choiceness_small_two_frameLayout);
        smallFrameThree = (FrameLayout) v.findViewById(R.id.item_index_fragment_choiceness_small_three_frameLayout);
        smallFrameFour = (FrameLayout) v.findViewById(R.id.item_index_fragment_choiceness_small_four_frameLayout);
        // The list order must match the advert order bindJinXuan walks, so index 0 is always the
        // big frame.
        frameLayouts = new ArrayList<>();
        frameLayouts.add(bigFrame);
        frameLayouts.add(smallFrameOne);
        frameLayouts.add(smallFrameTwo);
        frameLayouts.add(smallFrameThree);
        frameLayouts.add(smallFrameFour);
        // The big frame receives halfWidth twice and each small frame receives halfWidth and
        // quarterWidth, so a 1080 px screen passes 540, 540 and then 540, 270 to ViewUtil.setSize.
        viewUtil.setSize(bigFrame, halfWidth, halfWidth);
        viewUtil.setSize(smallFrameOne, halfWidth, quarterWidth);
        viewUtil.setSize(smallFrameTwo, halfWidth, quarterWidth);
        viewUtil.setSize(smallFrameThree, halfWidth, quarterWidth);
        viewUtil.setSize(smallFrameFour, halfWidth, quarterWidth);
    }

    /**
     * Returns the holder's own list object, so callers index the same frames the holder keeps.
     */
    public List<FrameLayout> getFrameLayouts() {
        return frameLayouts;
    }
}
