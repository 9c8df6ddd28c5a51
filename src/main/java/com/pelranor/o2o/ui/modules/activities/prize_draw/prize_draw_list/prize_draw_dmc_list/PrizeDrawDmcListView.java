/*
 * Callbacks the combined prize-draw screen exposes: loading state, the arrival of each list,
 * paging requests, and taps whose item type decides which screen opens.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.prize_draw_dmc_list;

import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;

import java.util.List;

interface PrizeDrawDmcListView {
    void showLoading(boolean show);

    void onPrizeDrawsLoaded(List<GetPrizeDrawResponse> items);

    void onDmcDataLoaded(GetDmcDataReponse res);

    void loadMore();

    void reload();

    void onItemClick(Object o);
}
