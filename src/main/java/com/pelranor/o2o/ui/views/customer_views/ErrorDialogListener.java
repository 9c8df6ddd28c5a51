/*
 * Callbacks from ErrorDialog: onRetry for its retry button, and onBack for its back label and the
 * back key.
 */
package com.pelranor.o2o.ui.views.customer_views;

/**
 * 服务异常窗口事件
 */
public interface ErrorDialogListener {
    void onRetry();

    void onBack();
}
