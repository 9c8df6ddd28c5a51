/*
 * Request URLs for the server API are built here. It holds fixed base addresses for several server
 * environments and a selectable CHOOSE_URL that falls back to the release base. It also holds
 * upload and agreement page addresses that are computed once when the class initializes. encoder
 * joins the chosen base with a fixed flag, the API number and the URL-encoded params.
 */
package com.pelranor.o2o.dao.net;

import android.text.TextUtils;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.utils.StorageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    /**
     * encoder appends its query right after the base, so a base used there must already end with
     * "?", as the release base does.
     */
    public static final String BASE_URL_PRE_TEST = "http://203.0.113.20/pre_shoperp/api?";//预发统一地址
    public static final String BASE_URL_TEST = "http://203.0.113.20/shoperp/api?";//测试统一地址
    public static final String BASE_URL_RELEASE = "http://www.shop.example/erp/api?";//正式统一地址
    public static final String BASE_URL_INNER_TEST="http://203.0.113.193:8380/lweb/api?";//内网Tomcat服务
    public static final String BASE_URL_LEFU="http://203.0.113.20:7280/shoperp_partner/api?";//内网延后服务
    public static final String BASE_URL_194="http://203.0.113.194:9191/web/api?";//服务器测试
    public static final String BASE_URL="http://203.0.113.88:8080/web/api?";//服务器测试,统一地址
    public static final String BASE_URL_120_76 ="http://203.0.113.30:8380/erp/api?";//服务器测试
    public static final String BASE_URL_DANSHENG="http://203.0.113.151:8080/web/api?";//服务器测试
    public static final String BASE_URL_XIAOQIONG="http://203.0.113.152:9090/web/api?";//服务器测试地址
    public static final String BASE_URL_LULU="http://203.0.113.193:9180/shoperp/api?";//服务器测试地址
    public static final String BASE_URL_XIAOLONG="http://203.0.113.231:8282/web/api?";//服务器测试
    public static final String BASE_URL_CAIYING="http://203.0.113.88:8080/web/api?";//服务器测试 线上
    public static final String BASE_URL_JINWEN="http://203.0.113.104:8080/";//服务器测试 线上

    public static String  USER_IMG_SIZE="origin";
    /**
     * Built once at class initialization from the value USER_IMG_SIZE has then. Later assignments
     * to USER_IMG_SIZE do not change this string.
     */
    public static final String UPIMG_URL="http://www.shop.example/erp/basedata/photo/appUpload?direct=shop&size="+USER_IMG_SIZE;
    /*商品协议*/
    public static final  String Q_All =ApiImpl.BASE_URL+"ebsite/suggestMobile/help.do";

    /** 注册协议*/
    public static final  String REGIST_WEB = ApiImpl.BASE_URL+"agreement/register.html";
    /** 关于我们*/
    public static final  String  ABOUT_WEB = ApiImpl.BASE_URL+ "agreement/about.html";
    public static final  String USE_WEB = ApiImpl.BASE_URL+"agreement/use.html";

    /**
     * An empty or null value means no base has been chosen. encoder then sets it to
     * BASE_URL_RELEASE, and that choice persists for later calls.
     */
    public static String CHOOSE_URL="";

    /**
     * Only params is URL-encoded. apiNumber is appended as given, so it must not contain reserved
     * characters.
     */
    public static String encoder(String params, String apiNumber) {
        try {
            // The Java platform always supports UTF-8, so the catch branch, which would leave
            // params unencoded, is not reached in practice.
            params = URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the release base.
        if(TextUtils.isEmpty(CHOOSE_URL)){
            CHOOSE_URL=BASE_URL_RELEASE;
        }
        
        StringBuilder builder = new StringBuilder();
        // For example, with CHOOSE_URL empty, apiNumber "A1" and params "a b", the result is
        // BASE_URL_RELEASE followed by "getDataIdent=Y&apiNumber=A1&params=a+b".
        builder.append(CHOOSE_URL).append("getDataIdent=Y").append("&apiNumber=")
                .append(apiNumber).append("&params=").append(params);
        return builder.toString();
    }

    private static String getUrlSite() {
        String pathStr = null;
        if (StorageUtils.fileExists(getFilePath("O2O_release.bin"))) {
            pathStr = BASE_URL_RELEASE;
        } else if (StorageUtils.fileExists(getFilePath("O2O_test.bin"))) {
            pathStr = BASE_URL_TEST;
        } else if (StorageUtils.fileExists(getFilePath("O2O_pre_test.bin"))) {
            pathStr = BASE_URL_PRE_TEST;
        } else if (StorageUtils.fileExists(getFilePath("O2O_inner_test.bin"))) {
            pathStr = BASE_URL_INNER_TEST;
        }else{
            pathStr = BASE_URL_RELEASE;
        }
        return pathStr;
    }

    private static String getFilePath(String fileName) {
        return StorageUtils.getExternalStoragePath() + "/AndroidProperties/" + fileName;
    }
}
