// Stand-in for ConvenientBanner's click listener, which no registry serves: told the position of a clicked page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
