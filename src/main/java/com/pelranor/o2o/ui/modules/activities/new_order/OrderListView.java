/*
 * Order-list view type; adds nothing to OrderView.
 */
package com.pelranor.o2o.ui.modules.activities.new_order;

public interface OrderListView extends OrderView {
}
