/*
 * Shows a single banner image from a URL string, like the banner item holder but without exposing
 * its root view.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;

public class ActivityInfoBannerVH extends RecyclerView.ViewHolder {

	private SimpleDraweeView image;

	public ActivityInfoBannerVH(View view) {
		super(view);
		image = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
	}

	public void setImageUrl(String url){
		image.setImageURI(Uri.parse(url));
	}
}
