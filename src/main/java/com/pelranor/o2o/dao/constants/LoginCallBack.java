/*
 * Callback with no arguments for a login result; User keeps one static instance.
 */
package com.pelranor.o2o.dao.constants;

public interface LoginCallBack {

    /**
     * 登录结果
     */
    void loginResult();

}
