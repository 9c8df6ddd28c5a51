/*
 * Implements the BaseView callbacks with empty bodies, so an instance can be passed wherever a
 * BaseView is needed and its loading, message and empty-state calls do nothing.
 */
package com.pelranor.o2o.ui.modules.activities.new_my_collection;

import com.pelranor.o2o.framwork.base.BaseView;

public class EmptyBaseCallback implements BaseView {

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getApi() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showEmpty() {

    }
}
