/*
 * Callbacks through which UserInfoPresenter drives the activity's loading and results.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_info;

public interface UserInfoView {

    void setLoading(boolean loading);

    void onUploadFinished(boolean success);

    void setAvatar(String imgPath);

}
