/*
 * Binds an activity header: the logo image, title and a status line drawn as HTML with a leading
 * clock icon. Both icons are loaded and sized once per holder in the constructor, and bind picks
 * one of them from the activity status. The bound activity is kept in a field, and the root view
 * is exposed to callers.
 */
package com.pelranor.o2o.ui.modules.viewholder;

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

public class ActivityInfoViewHolder extends RecyclerView.ViewHolder {

	private SimpleDraweeView logo;
	private TextView activityName;
	private TextView leftTimeText;
	private View rootView;
	/**
	 * Two icons are kept so bind only swaps references instead of loading resources on every bind.
	 */
	private Drawable endIcon;
	private Drawable timeIcon;
	private DmcActivityInfo activityInfo;

	public ActivityInfoViewHolder(View view) {
		super(view);
		rootView = view;
		logo = (SimpleDraweeView) view.findViewById(R.id.sdv_logo);
		activityName = (TextView) view.findViewById(R.id.tv_activity_name);
		leftTimeText = (TextView) view.findViewById(R.id.tv_activity_left_time);
		endIcon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icn_time_end);
		timeIcon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_time);
		// setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
		// width and height here.
		timeIcon.setBounds(0,0,timeIcon.getMinimumWidth(),timeIcon.getMinimumHeight());
		endIcon.setBounds(0, 0, endIcon.getMinimumWidth(), endIcon.getMinimumHeight());
	}

	public View getRootView() {
		return rootView;
	}
	
	public void bind(DmcActivityInfo activityInfo){

		this.activityInfo = activityInfo;

		logo.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(activityInfo.getImagePath(),8)));
		activityName.setText(activityInfo.getActivityTitle());
		// The status text is parsed as HTML, so markup in the description shows as styling.
		leftTimeText.setText(Html.fromHtml(activityInfo.getStatusDesc()));
		// Keeps a gap of 10 pixels between the icon and the status text.
		leftTimeText.setCompoundDrawablePadding(10);

		// Status 0 gets the end icon; any other status gets the clock icon.
		if(activityInfo.getStatus() == 0){
			leftTimeText.setCompoundDrawables(endIcon,null,null,null);
		}else{
			leftTimeText.setCompoundDrawables(timeIcon,null,null,null);
		}
	}
}
