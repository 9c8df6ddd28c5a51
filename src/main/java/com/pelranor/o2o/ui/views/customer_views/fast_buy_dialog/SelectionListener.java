/*
 * Callback the attribute adapter fires on each new pick, with current and touched values.
 */
package com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog;

import java.util.HashMap;

/**
 * 快速购买对话框监听接口
 */
public interface SelectionListener {
    void onSelectionChanged(HashMap<String, String> selectedValues, HashMap<String, String> isChanged);
}
