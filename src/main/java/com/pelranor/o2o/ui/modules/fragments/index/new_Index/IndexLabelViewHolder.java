/*
 * Holds one label row of the index: a background image, top and bottom containers and eight label
 * cells, each a container with its own image and text. The constructor finds each cell container
 * in the item view and then finds the image and text inside that container. It appends the
 * containers in first-to-eighth order to itemLayouts, which getItemLayouts hands to callers so
 * they can fill cells by index.
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexLabelViewHolder extends RecyclerView.ViewHolder
{
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    public SimpleDraweeView bgImage;

    /**
     * Cells in slot order, from index 0 for the first through index 7 for the eighth; callers bind
     * by this index.
     */
    private List<LinearLayout> itemLayouts;
    LinearLayout firstItem;
    SimpleDraweeView firstImage;
    TextView firstText;

    LinearLayout secondItem;
    SimpleDraweeView secondImage;
    TextView secondText;

    LinearLayout thirdItem;
    SimpleDraweeView thirdImage;
    TextView thirdText;

    LinearLayout fourthItem;
    SimpleDraweeView fourthImage;
    TextView fourthText;

    LinearLayout fifthItem;
    SimpleDraweeView fifthImage;
    TextView fifthText;

    LinearLayout sixthItem;
    SimpleDraweeView sixthImage;
    TextView sixthText;

    LinearLayout seventhItem;
    SimpleDraweeView seventhImage;
    TextView seventhText;

    LinearLayout eighthItem;
    SimpleDraweeView eighthImage;
    TextView eighthText;

    ViewUtil viewUtil;

    public IndexLabelViewHolder(View itemView, int width, int height)
    {
        super(itemView);

        topLayout = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_ll_top);
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_ll_bottom);
        bgImage = (SimpleDraweeView) itemView.findViewById(R.id.item_index_fragment_label_bg);

        // Filled in the order the cell blocks below run. Adding, removing or reordering a block
        // shifts every index that callers rely on.
        itemLayouts = new ArrayList<>();
        firstItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_first);
        // The image and text are searched inside firstItem rather than itemView because all eight
        // cells reuse the same child ids. A search from itemView would return the first cell's
        // views every time.
        firstImage = (SimpleDraweeView) firstItem.findViewById(R.id.item_index_fragment_label_item_img);
        firstText = (TextView) firstItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(firstItem);

        secondItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_second);
        // Same scoped lookup as the first cell. Each cell container must hold both child ids, or
        // findViewById returns null for that field.
        secondImage = (SimpleDraweeView) secondItem.findViewById(R.id.item_index_fragment_label_item_img);
        secondText = (TextView) secondItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(secondItem);

        thirdItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_third);
        thirdImage = (SimpleDraweeView) thirdItem.findViewById(R.id.item_index_fragment_label_item_img);
        thirdText = (TextView) thirdItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(thirdItem);

        fourthItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_fourth);
        fourthImage = (SimpleDraweeView) fourthItem.findViewById(R.id.item_index_fragment_label_item_img);
        fourthText = (TextView) fourthItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(fourthItem);

        fifthItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_five);
        fifthImage = (SimpleDraweeView) fifthItem.findViewById(R.id.item_index_fragment_label_item_img);
        fifthText = (TextView) fifthItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(fifthItem);

        sixthItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_six);
        sixthImage = (SimpleDraweeView) sixthItem.findViewById(R.id.item_index_fragment_label_item_img);
        sixthText = (TextView) sixthItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(sixthItem);

        seventhItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_seven);
        seventhImage = (SimpleDraweeView) seventhItem.findViewById(R.id.item_index_fragment_label_item_img);
        seventhText = (TextView) seventhItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(seventhItem);

        eighthItem = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_label_item_eight);
        eighthImage = (SimpleDraweeView) eighthItem.findViewById(R.id.item_index_fragment_label_item_img);
        eighthText = (TextView) eighthItem.findViewById(R.id.item_index_fragment_label_item_text);
        itemLayouts.add(eighthItem);

        viewUtil = new ViewUtil();
    }
    /**
     * Returns the holder's own list rather than a copy, so a caller that changes it changes the
     * holder's slots.
     */
    public List<LinearLayout> getItemLayouts()
    {
        return itemLayouts;
    }

}
