/*
 * Holds one fixed Chinese message text for network failures.
 */
package com.pelranor.o2o.dao.constants;

public class WarnText {

    public static final String NETWORK_FAIL = "请检查您的网络。。。";

}
