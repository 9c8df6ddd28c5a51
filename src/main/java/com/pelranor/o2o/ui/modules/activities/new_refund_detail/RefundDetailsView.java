/*
 * Screen contract for the after-sales detail: the base view methods plus showing a loaded detail
 * and offering a retry.
 */
package com.pelranor.o2o.ui.modules.activities.new_refund_detail;

import com.pelranor.o2o.dao.pojo.response.GetAfterSaleDetailReponse;
import com.pelranor.o2o.framwork.base.BaseView;

/**
 * RefundDetailsActivity的View接口
 */
public interface RefundDetailsView extends BaseView {

    void showDetail(GetAfterSaleDetailReponse detail);
    void showRetryDialog();

}
