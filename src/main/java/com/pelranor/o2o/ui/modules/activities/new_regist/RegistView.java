/*
 * Callbacks RegistPresenter uses to report SMS-code, resend-countdown and registration results to
 * the screen.
 */
package com.pelranor.o2o.ui.modules.activities.new_regist;

import com.pelranor.o2o.framwork.base.BaseView;

public interface RegistView extends BaseView {

    void onRegisterResult(boolean state, String msg);

    void onCodeResult(boolean state, String msg, String pn, String bak1);


    void onResendAvailable();

}
