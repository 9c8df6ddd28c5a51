/*
 * Callback through which VersionChecker reports whether a newer version exists, and its data.
 */
package com.pelranor.o2o.ui.modules.activities.new_about;

import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;

public interface VersionCheckListener {
    void onVersionChecked(boolean hasNewVersion, SystemVersionResponse versionData);
}
