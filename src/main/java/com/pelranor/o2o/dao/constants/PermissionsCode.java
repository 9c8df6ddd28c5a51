/*
 * Request codes for runtime permission requests; each permission gets a distinct integer from zero
 * to four.
 */
package com.pelranor.o2o.dao.constants;

/**
 * 权限请求码
 */

public class PermissionsCode {
    //外部存储权限请求码
    public final static int ReadSDCare = 0;
    public final static int WriteSDCare = 1;
    public final static int Camera = 2;
    public final static int CALL_PHONE = 3;
    public final static int READ_PHONE = 4;

}
