/*
 * Collects shared names and flags: a folder name with four .bin file names, a popup flag, search
 * state codes 1 to 3, a preference key and an app id.
 */
package com.pelranor.o2o.dao.constants;

public class Constants {

    public static final String FOLDER_NAME = "AndroidProperties";
    public static final String OUT_PRE_TEST = "O2O_pre_test.bin";
    public static final String OUT_TEST = "O2O_test.bin";
    public static final String OUT_RELEASE = "O2O_release.bin";
    public static final String INNER_TEST = "O2O_inner_test.bin";

    //主界面是否显示新人窗口
    public static boolean IS_NOT_SHOW_MAIN_POPOUWINDOWN = true;
    //搜索是正在读取.
    public static int LOADING_DATA = 1;
    //搜索开始显示数据
    public static int SHOW_DATA = 2;
    //搜索重新数据
    public static int RELOAD_DATA = 3;
    public static final String MAIN_BOTTOM_NATIV_SHARPERFERENS = "MAIN_BOTTOM_NATIV_SHARPERFERENS";
    /**
     * Not final, like the popup flag and the search state codes, so this value can be reassigned
     * at run time.
     */
    public static String APP_ID = "YOUR_APP_ID";

}
