/*
 * Holds a list row whose item view is itself a ConvenientBanner; the constructor casts it, so any
 * other view type throws ClassCastException.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class MainBannerItemViewHolder extends RecyclerView.ViewHolder {
    private ConvenientBanner banner;
    public MainBannerItemViewHolder(View convenientBanner) {
        super(convenientBanner);
        this.banner = (ConvenientBanner) convenientBanner;
    }

    public ConvenientBanner getBanner() {
        return banner;
    }

}
