/*
 * Callback through which LoginPresenter reports success or failure to the screen.
 */
package com.pelranor.o2o.ui.modules.activities.new_login;

public interface LoginView {
    void onLoginResult(boolean isSuccess);
}
