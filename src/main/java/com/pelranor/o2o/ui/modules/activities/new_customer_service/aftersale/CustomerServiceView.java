/*
 * Declares click, delete and retry actions for an image item, given by its position.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale;

public interface CustomerServiceView {
    void onItemClick(int i);

    void onItemDelete(int i);

    void onItemRetry(int i);
}
