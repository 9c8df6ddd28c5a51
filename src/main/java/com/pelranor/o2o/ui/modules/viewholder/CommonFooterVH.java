/*
 * Footer row for a list that shows a loading or status message and exposes its root view and text
 * view.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class CommonFooterVH extends RecyclerView.ViewHolder {

	private View rootView;
	private TextView loadingText;

	public CommonFooterVH(View view) {
		super(view);
		rootView = view;
		loadingText = (TextView) view.findViewById(R.id.loading_tv);
	}


	/**
	 * Replaces the footer text, for example with a loading or no-more-data message supplied by the
	 * caller.
	 */
	public void setLoadingText(String msg){
		loadingText.setText(msg);
	}

	public TextView getLoadingText() {
		return loadingText;
	}

	public View getRootView() {
		return rootView;
	}
}
