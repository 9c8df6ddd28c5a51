/*
 * Feeds a ListView with referral and activity entry rows, each showing an image, a title and an
 * amount from a GetReferralBonusMoneyResponse. getView inflates or recycles a row and caches its
 * child views in a ReferralBonusViewHolder stored as a view tag. It then fills the texts, sizes
 * the image, and stores the row's url and title as tags on the clickable layout. The adapter
 * itself is that layout's click listener: onClick reads the two tags back and hands them to
 * UserFragmentView.openActivity.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_fragment;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetReferralBonusMoneyResponse;

import java.util.List;

/**
 * 推荐入口/活动入口ListView的适配器
 */

public class ReferralBonusAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * 数据源
     */
    List<GetReferralBonusMoneyResponse> responses;

    /**
     * 条目图片的尺寸
     */
    int itemSize = 32;

    /**
     * 条目内的间距
     */
    int itemPadding = 10;

    UserFragmentView listener;

    /**
     * Only values above 5 replace the defaults, so passing 0 or 5 keeps itemSize 32 and
     * itemPadding 10, while passing 40 makes the image 40 wide.
     */
    public ReferralBonusAdapter(List<GetReferralBonusMoneyResponse> responses, UserFragmentView listener, int itemSize, int itemPadding) {
        this.responses = responses;
        if (itemSize > 5) this.itemSize = itemSize;
        if (itemPadding > 5) this.itemPadding = itemPadding;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return responses.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReferralBonusViewHolder holder = null;

        // Only a freshly inflated row gets a new holder, while a recycled convertView already
        // carries one under the holder tag key, so findViewById runs once per row view rather than
        // once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_fragment_dynamic_activity_list, parent, false);
            holder = new ReferralBonusViewHolder(convertView);
            //设置TAG
            convertView.setTag(R.id.user_fragment_dynamic_activity_tag_holder, holder);
        } else {
            holder = (ReferralBonusViewHolder) convertView.getTag(R.id.user_fragment_dynamic_activity_tag_holder);
        }

        GetReferralBonusMoneyResponse menuBean = responses.get(position);

        String url = menuBean.getUrl();//url
        String title = menuBean.getTitle();//推荐入口的名字
        String subTitle = menuBean.getSubTitle();//活动入口的金额
        String imageUrl = menuBean.getImageUrl();//推荐入口/活动入口的ImageURI

        holder.bonusTitle.setText(title);
        holder.bonusMoney.setText(subTitle);

        //设置tag的方法
        holder.bonusLay.setTag(R.id.user_fragment_dynamic_activity_tag_url, url);
        // The tags are rewritten on every call, so a recycled row reports the title and url of the
        // position it now shows, not the one it was first inflated for.
        holder.bonusLay.setTag(R.id.user_fragment_dynamic_activity_tag_title, title);
        holder.bonusLay.setOnClickListener(this);

        //设置尺寸
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        // Both sides of the square come from itemSize in pixels, and the left margin is half of
        // itemPadding by integer division: itemPadding 10 gives a margin of 5, and 11 also gives
        // 5.
        layoutParams.setMargins(itemPadding/2, 0, 0, 0);
        //设置draweeView的尺寸
        holder.bonusDraweeView.setLayoutParams(layoutParams);

        //设置文字的内间距
        holder.bonusTitle.setPadding(itemPadding, 10, 10, 10);

        holder.bonusDraweeView.setImageURI(Uri.parse(imageUrl));

        return convertView;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // These casts hold because getView stores Strings under both keys; a view that getView
        // never set up would yield null for both.
        String title = (String) v.getTag(R.id.user_fragment_dynamic_activity_tag_title);
        String url = (String) v.getTag(R.id.user_fragment_dynamic_activity_tag_url);
        //打开activty
        listener.openActivity(title, url);
    }

    /**
     * Holds the four child views of one row so that getView can refill them without searching the
     * row again.
     */
    class ReferralBonusViewHolder {
        /**
         * 点击的布局
         */
        private LinearLayout bonusLay;

        /**
         * 图片的控件
         */
        private SimpleDraweeView bonusDraweeView;

        /**
         * 推荐入口的名字
         */
        private TextView bonusTitle;

        /**
         * 活动入口的金额
         */
        private TextView bonusMoney;

        public ReferralBonusViewHolder(View itemView) {
            bonusLay = (LinearLayout) itemView.findViewById(R.id.item_user_referral_bonus_lay);
            bonusDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.item_user_referral_bonus_draweeview);
            bonusTitle = (TextView) itemView.findViewById(R.id.item_user_referral_bonus_title);
            bonusMoney = (TextView) itemView.findViewById(R.id.item_user_referral_bonus_money);
        }
    }
}
