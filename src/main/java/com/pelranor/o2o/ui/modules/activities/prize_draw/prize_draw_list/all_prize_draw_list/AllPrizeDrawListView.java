/*
 * Callbacks that the prize-draw list screen exposes to its loader and adapter: loading state,
 * arriving pages, paging requests and item taps.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.all_prize_draw_list;

import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;

import java.util.List;

interface AllPrizeDrawListView {

    void showLoading(boolean show);

    void onDataLoaded(List<GetPrizeDrawResponse> items, boolean hasError);

    void loadMore();

    void reload();

    void onItemClick(GetPrizeDrawResponse response);
}
