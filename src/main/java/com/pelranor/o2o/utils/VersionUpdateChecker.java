package com.pelranor.o2o.utils;

import android.app.Dialog;

/**
 * Watches the version-update dialog, so that other popups wait while it is up.
 */
public class VersionUpdateChecker {
    private final Dialog updateDialog;

    public VersionUpdateChecker(Dialog updateDialog) {
        this.updateDialog = updateDialog;
    }

    public boolean isUpdateDialogShowing() {
        return updateDialog.isShowing();
    }
}
