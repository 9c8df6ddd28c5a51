/*
 * Callbacks the presenter drives: showRecords gets a page of records, or null on failure, together
 * with the refresh flag, and showPrizeInfo gets a raffle-number result.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.record;

import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.DrawPrizeUserRecordItem;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.base.BaseView;

interface DrawParticipationRecordView extends BaseView {
    void showRecords(BaseListReponse<DrawPrizeUserRecordItem> records, boolean isRefresh);
    void showPrizeInfo(GetPrizeDrawResponse prizeInfo);
    void onPrizeChecked(GetPrizeDrawResponse prizeInfo);
}
