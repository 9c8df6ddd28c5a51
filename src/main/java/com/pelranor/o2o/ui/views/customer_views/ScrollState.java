/*
 * Scroll state: stopped, moving up or moving down, as reported through ScrollCallbacks.
 */
package com.pelranor.o2o.ui.views.customer_views;

public enum ScrollState {
    STOP, UP, DOWN
}
