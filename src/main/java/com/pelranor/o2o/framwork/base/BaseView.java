/*
 * Callbacks a presenter uses to show loading, message and empty states.
 */
package com.pelranor.o2o.framwork.base;

public interface BaseView {
    void showLoading();

    void showMessage(String msg);

    void hideLoading();

    void showEmpty();

    void getApi();
}
