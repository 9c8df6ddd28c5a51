/*
 * Holds fixed build settings as compile-time constants; ActionConstants reuses the application id
 * to build its action strings.
 */
package com.pelranor.o2o;

public final class AppBuildInfo {
  public static final boolean debug = false;
  public static final String applicationId = "com.pelranor.o2o";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 41;
  public static final String versionName = "4.1.6";
}
