/*
 * Base for holders that bind a single GoodsReponse and expose their root view, so adapters can
 * treat different goods layouts the same way.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelranor.o2o.dao.pojo.response.GoodsReponse;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	public abstract View getRootView();

	/**
	 * Subclasses fill all their views from the one goods item passed in.
	 */
	public abstract void bind(GoodsReponse activityDetailGoodsItem);

}
