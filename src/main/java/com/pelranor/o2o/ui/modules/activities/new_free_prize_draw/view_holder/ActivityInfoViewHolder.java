/*
 * Binds one activity record into a list row: a sized logo image, the title, an HTML status line
 * and a leading icon chosen by status. Both icons are loaded and given bounds once in the
 * constructor, so each bind call only swaps which one is attached.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;

public class ActivityInfoViewHolder extends RecyclerView.ViewHolder{
    private View rootView;

    private SimpleDraweeView logoView;
    private TextView activityNameView;
    private TextView leftTimeView;

    private DmcActivityInfo activityInfo;

    private Drawable timeIcon;
    private Drawable endIcon;
    /**
     * Creates a new ActivityInfoViewHolder, which holds the view rootView
     *
     * @param rootView the view to hold
     */
    public ActivityInfoViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        logoView = (SimpleDraweeView)rootView.findViewById(R.id.sdv_logo);
        activityNameView = (TextView)rootView.findViewById(R.id.tv_activity_name);
        leftTimeView = (TextView)rootView.findViewById(R.id.tv_activity_left_time);

        endIcon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icn_time_end);
        timeIcon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_time);

        // setCompoundDrawables draws each drawable at the bounds it already has, so both icons get
        // bounds of their minimum size here; without bounds they would not show.
        timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
        endIcon.setBounds(0, 0, endIcon.getMinimumWidth(), endIcon.getMinimumHeight());
    }

    public View getView(){
        return rootView;
    }

    public void bind(DmcActivityInfo activityInfo){
        this.activityInfo = activityInfo;

        logoView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(activityInfo.getImagePath(), 8)));
        activityNameView.setText(activityInfo.getActivityTitle());
        // The status description is parsed as HTML, so its tags become styled text instead of
        // showing literally.
        leftTimeView.setText(Html.fromHtml(activityInfo.getStatusDesc()));
        leftTimeView.setCompoundDrawablePadding(10);
        // Only status 0 gets the end icon; any other status gets the clock icon. The padding set
        // above keeps either icon apart from the text.
        if(activityInfo.getStatus() == 0){
            //已结束
            leftTimeView.setCompoundDrawables(endIcon, null, null, null);
        }else{
            leftTimeView.setCompoundDrawables(timeIcon, null, null, null);
        }
    }
}
