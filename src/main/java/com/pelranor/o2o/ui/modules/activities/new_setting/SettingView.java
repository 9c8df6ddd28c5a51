/*
 * Callbacks SettingPresenter uses to report logout and cache-scan results.
 */
package com.pelranor.o2o.ui.modules.activities.new_setting;

public interface SettingView {

    void onLogoutResult(boolean state);

    void onCacheInfo(double memorySize, int viewCount);
}
