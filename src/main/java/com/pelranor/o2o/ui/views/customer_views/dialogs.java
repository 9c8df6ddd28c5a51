package com.pelranor.o2o.ui.views.customer_views;

/**
 * Only imported by OrderFragment, which uses no member of it; the dialogs themselves are the
 * separate classes of this package.
 */
public final class dialogs {

    private dialogs() {
    }
}
