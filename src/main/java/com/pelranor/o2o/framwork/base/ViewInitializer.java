/*
 * Runs a ViewInitCallback's setup in a fixed order: initView first, then loadData, so data loading
 * can rely on views that are already built.
 */
package com.pelranor.o2o.framwork.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewInitializer<T extends ViewInitCallback> {
    public Context context;
    public Activity activity;
    public T view;

    /**
     * Each constructor sets only one of context or activity; the other stays null.
     */
    public ViewInitializer(Context context, T view) {
        this.context = context;
        this.view = view;
    }

    public ViewInitializer(Activity activity, T view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 以null作为根视图进行初始化
     */
    public void initialize() {
        // 初始化视图
        view.initView(null);
        // 初始化数据
        view.loadData();
    }

    /**
     * 使用指定的根视图进行初始化
     */
    public void initializeWithView(View rootView) {
        // 初始化视图
        view.initView(rootView);
        // 初始化数据
        view.loadData();
    }
}
