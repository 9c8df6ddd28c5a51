/*
 * Declares a single no-argument callback, onTriggered, that callers use to signal an event.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog;

public interface SimpleCallback {
   public void onTriggered();
}
