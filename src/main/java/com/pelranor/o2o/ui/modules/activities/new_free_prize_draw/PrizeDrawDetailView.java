/*
 * Callbacks through which PrizeDrawDetailPresenter hands results to its screen; failed number,
 * share and list loads arrive as null.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw;

import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.base.BaseView;

public interface PrizeDrawDetailView extends BaseView {
    void showPrizeDetail(GetPrizeDrawResponse prize);
    void showMyNumber(GetPrizeDrawResponse result);
    void onRefresh2();
    void showShareRecord(GetPrizeDrawResponse result);
    void showDmcData(GetDmcDataReponse results, boolean refresh);
}
