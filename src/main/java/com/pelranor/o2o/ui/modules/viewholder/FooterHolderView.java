/*
 * Minimal footer holder that exposes its loading-more text view as a public field for the adapter
 * to set directly.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class FooterHolderView extends RecyclerView.ViewHolder {

	public TextView loadingText;

	public FooterHolderView(View view) {
		super(view);
		// The footer layout must contain this id, otherwise loadingText is null.
		loadingText = (TextView) view.findViewById(R.id.footer_loading_more_data);
	}
}
