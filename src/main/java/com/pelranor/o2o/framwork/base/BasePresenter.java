/*
 * Base for MVP presenters. It holds the view through a WeakReference, so the presenter does not
 * keep the view alive, and it keeps the Api passed in at construction.
 */
package com.pelranor.o2o.framwork.base;

import com.pelranor.o2o.dao.net_new_system.Api;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Mvp模式的Presenter基类
 **/

public abstract class BasePresenter<T extends BaseView> {
    private Reference<T> viewRef;
    private Api api;

    public BasePresenter(Api api) {
        this.api = api;
    }

    public void attachView(T baseView) {
        this.viewRef = new WeakReference<T>(baseView);
    }

    public void detachView() {
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }
    }

    public boolean isViewAttached() {
        return this.viewRef != null && this.viewRef.get() != null;
    }

    public T getView() {
        // Requires attachView first. It returns null once the view has been collected, so check
        // isViewAttached before using it.
        return this.viewRef.get();
    }

    public abstract void start();

    public Api getApi() {
        return api;
    }
}
