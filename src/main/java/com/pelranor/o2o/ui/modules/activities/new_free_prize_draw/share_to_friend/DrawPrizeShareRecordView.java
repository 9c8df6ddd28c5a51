/*
 * Callbacks through which the presenter delivers results: showRecords for the featured list, and
 * showRecordsPage for one page of records plus whether it replaces (true) or appends (false).
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend;

import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.DrawSheetItem;
import com.pelranor.o2o.framwork.base.BaseView;

interface DrawPrizeShareRecordView extends BaseView{
    void showRecords(BaseListReponse<DrawSheetItem> jinXuanBaen);

    void showRecordsPage(BaseListReponse<DrawSheetItem> baen, boolean refresh);
}
