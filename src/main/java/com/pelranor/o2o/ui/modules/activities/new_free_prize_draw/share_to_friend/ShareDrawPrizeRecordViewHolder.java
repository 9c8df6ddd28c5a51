/*
 * Shows one row of two prize-share records side by side. The constructor looks up both halves and
 * sizes both image frames to half the screen width, less two 10dp margins, at a 4:3 ratio.
 * bindRecords maps the adapter position to a pair of list indices and fills each half with the
 * image, term, masked phone and address. Halves without data are hidden so the row keeps its
 * shape.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.DrawSheetItem;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.ViewUtil;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

/**
 * 最近中奖晒单
 */

public class ShareDrawPrizeRecordViewHolder extends RecyclerView.ViewHolder {
    FrameLayout firstImageFrame;
    SimpleDraweeView firstImage;
    TextView firstTermText;
    TextView firstPhoneText;
    TextView firstAddressText;
    LinearLayout firstRecordLayout;

    FrameLayout secondImageFrame;
    SimpleDraweeView secondImage;
    TextView secondTermText;
    TextView secondPhoneText;
    TextView secondAddressText;
    LinearLayout secondRecordLayout;

    public ShareDrawPrizeRecordViewHolder(View itemView) {
        super(itemView);
        ViewUtil viewUtil = new ViewUtil();
        firstRecordLayout = (LinearLayout) itemView.findViewById(R.id.item_draw_prize_record);
        firstImageFrame = (FrameLayout) itemView.findViewById(R.id.item_draw_prize_record_image);
        firstImage = (SimpleDraweeView) itemView.findViewById(R.id.item_index_fragment_preference_four);
        firstTermText = (TextView) itemView.findViewById(R.id.item_prize_draw_record_term);
        firstPhoneText = (TextView) itemView.findViewById(R.id.item_prize_draw_record_photo);
        firstAddressText = (TextView) itemView.findViewById(R.id.item_prize_draw_record_address);

        secondRecordLayout = (LinearLayout) itemView.findViewById(R.id.item_draw_prize_record_1);
        secondImageFrame = (FrameLayout) itemView.findViewById(R.id.item_draw_prize_record_1_image);
        // Searched inside its own frame because both halves use the id
        // item_index_fragment_preference_four. A search from itemView would return the first
        // half's image.
        secondImage = (SimpleDraweeView) secondImageFrame.findViewById(R.id.item_index_fragment_preference_four);
        secondTermText = (TextView) itemView.findViewById(R.id.item_prize_draw_record_1_term);
        secondPhoneText = (TextView) itemView.findViewById(R.id.item_prize_draw_record_1_photo);
        secondAddressText = (TextView) itemView.findViewById(R.id.item_prize_draw_record_1_address);
        // Screen width minus two 10dp margins, then halved; 1080px with 30px margins gives 510
        // wide and 382 high.
        int width = MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, MyApplication.getAppContext().getResources().getDisplayMetrics()) * 2;
        width = width / 2;
        viewUtil.setViewSize(firstImageFrame, width, width * 3 / 4);
        viewUtil.setViewSize(secondImageFrame, width, width * 3 / 4);
    }

    public void bindRecords(int position, List<DrawSheetItem> items, int offeset) {
        // With offset 2, position 3 gives pos 2, so the row shows items 2 and 3.
        int pos = (position - offeset) * 2;
        // A null list or a position past the data hides both halves with GONE, collapsing the row.
        if (items== null  || pos>=items.size()){
            firstRecordLayout.setVisibility(View.GONE);
            secondRecordLayout.setVisibility(View.GONE);
            return;
        }
        //  bind data for first item
        firstImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(items.get(pos).getImagePath(), 8)));
        firstTermText.setText(MyApplication.getAppContext().getString(R.string.share_draw_prize_record_term_explian, items.get(pos).getDateNo()));

        String phone = items.get(pos).getPhone();
        // Keeps the first three characters and everything from index 7 on, so 12345678901 shows as
        // 123****8901. Phones of 7 or fewer characters are hidden with INVISIBLE, which keeps
        // their layout space.
        if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
            firstPhoneText.setVisibility(View.VISIBLE);
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            firstPhoneText.setText(MyApplication.getAppContext().getString(R.string.share_draw_prize_record_photo_explian, phone));
        } else {
            firstPhoneText.setVisibility(View.INVISIBLE);
        }

        firstAddressText.setText(MyApplication.getAppContext().getString(R.string.share_draw_prize_record_address_explian, items.get(pos).getReceiveAddress()));

        // Set visible after binding, since a recycled holder may have been hidden by an earlier
        // bind.
        firstRecordLayout.setVisibility(View.VISIBLE);

        //  bind data for second item
        pos++;
        // With an odd record count the last row has no second item.
        if (pos < items.size()) {
            final String tempPhone = items.get(pos).getPhone();
            secondImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(items.get(pos).getImagePath(), 8)));

            secondTermText.setText(MyApplication.getAppContext().getString(R.string.share_draw_prize_record_term_explian, items.get(pos).getDateNo()));
            if (!TextUtils.isEmpty(tempPhone) && tempPhone.length() > 7) {
                secondPhoneText.setVisibility(View.VISIBLE);
                String phone2 = tempPhone.substring(0, 3) + "****" + tempPhone.substring(7, tempPhone.length());
                secondPhoneText.setText(MyApplication.getAppContext().getString(R.string.share_draw_prize_record_photo_explian, phone2));
            } else {
                secondPhoneText.setVisibility(View.INVISIBLE);
            }
            secondAddressText.setText(MyApplication.getAppContext().getString(R.string.share_draw_prize_record_address_explian, items.get(pos).getReceiveAddress()));
            secondRecordLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the first half at its half-width position.
            secondRecordLayout.setVisibility(View.INVISIBLE);
        }

    }
}
