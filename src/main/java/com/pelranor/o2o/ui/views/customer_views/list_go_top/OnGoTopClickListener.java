package com.pelranor.o2o.ui.views.customer_views.list_go_top;

/**
 * Told when the go-top button is clicked.
 */
public interface OnGoTopClickListener {
    void onGoTopClick();
}
