/*
 * Receives a loaded bill from UserBillPresenter; loading state arrives through the inherited
 * setLoading callback.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_bill;

import com.pelranor.o2o.dao.pojo.response.GetUserBillReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

public interface BillView extends ViewInitCallback {
    void showBill(GetUserBillReponse bill);
}
