/*
 * Holds one permission name still to be requested and whether the system advised showing a
 * rationale for it, which PermissionManager uses to sort denials.
 */
package com.pelranor.o2o.ui.modules.activities.get_permission_activity;

public class PermissionItem {
    private String permission;
    private boolean showRationale;

    public PermissionItem(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isShowRationale() {
        return showRationale;
    }

    public void setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
    }
}
