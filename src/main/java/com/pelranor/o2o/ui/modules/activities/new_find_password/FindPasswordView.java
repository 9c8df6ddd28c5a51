/*
 * Single callback FindPasswordPresenter uses to report whether the reset succeeded and which
 * message to show.
 */
package com.pelranor.o2o.ui.modules.activities.new_find_password;

public interface FindPasswordView{
    void showResult(boolean success, String message);
}
