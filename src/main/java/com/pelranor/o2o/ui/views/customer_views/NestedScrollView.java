package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's NestedScrollView under the project's own name, so that layouts and
 * subclasses such as ScrollTabView can refer to it here.
 */
public class NestedScrollView extends android.support.v4.widget.NestedScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
