/*
 * Builds action strings by appending fixed class paths to the application id, so every value here
 * changes when that id changes.
 */
package com.pelranor.o2o.dao.constants;

import com.pelranor.o2o.AppBuildInfo;

public class ActionConstants {

    /**
     * These are compile-time constants, so they become e.g.
     * "com.pelranor.o2o.ui.modules...ActivityDetailActivity.start".
     */
    public static final String ACTION_ACTIVITY_DETAIL = AppBuildInfo.applicationId + ".ui.modules.activities.ActivityDetailActivity.start";
    /**
     * Unlike the other two actions, this one is the application id alone, with no suffix appended.
     */
    public static final String ACTION_DMC_APPLICATION = AppBuildInfo.applicationId;
    public static final String ACTION_ROBGOODS = AppBuildInfo.applicationId + ".ui.modules.activities.new_punctual_buy.PunctualBuyActivity.start";
}
