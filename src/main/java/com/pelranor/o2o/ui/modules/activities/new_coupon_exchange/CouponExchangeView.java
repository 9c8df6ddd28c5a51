/*
 * Contract through which the presenter reports a check's outcome and its message.
 */
package com.pelranor.o2o.ui.modules.activities.new_coupon_exchange;

public interface CouponExchangeView {
    void showResult(boolean isSuccess, String msg);
}
