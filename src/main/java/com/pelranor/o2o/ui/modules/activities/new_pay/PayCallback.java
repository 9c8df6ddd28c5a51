package com.pelranor.o2o.ui.modules.activities.new_pay;

/**
 * Told when a charge request ends; an empty charge means failure.
 */
public interface PayCallback {
    /**
     * charge请求结束时回调，失败时charge为空
     *
     * @param charge
     * @param errorMsg
     */
    public void onChargeReady(String charge, String errorMsg);
}
