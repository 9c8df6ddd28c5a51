/*
 * Contract a ViewInitializer drives: initView with a root view, then loadData.
 */
package com.pelranor.o2o.framwork.base;

import android.view.View;

public interface ViewInitCallback {
    void setLoading(boolean loading);

    void loadData();

    void initView(View view);
}
