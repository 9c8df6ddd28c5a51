/*
 * Shows one banner image loaded from a URL string and exposes the item's root view to callers.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;

public class ActivityInfoBannerItemVH extends RecyclerView.ViewHolder {

	private SimpleDraweeView image;
	private View rootView;

	public ActivityInfoBannerItemVH(View view) {
		super(view);
		rootView = view;
		image = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
	}

	public void setImageUrl(String url){
		// The string is parsed exactly as given, and the draweeView loads from the resulting Uri.
		image.setImageURI(Uri.parse(url));
	}

	public View getRootView() {
		return rootView;
	}
}
