/*
 * Static holder for login state: cached user info, a login callback and photo-change listeners.
 * isLoginStatus only checks the cached field, so getUserID must run first to restore a stored
 * user.
 */
package com.pelranor.o2o.dao.constants;

import android.text.TextUtils;

import com.pelranor.o2o.dao.pojo.response.GetUserInfoReponse;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class User {

    public static LoginCallBack loginCallBack;

    private static SaveAddress saveAddress;

    public static GetUserInfoReponse userInfo = null;

    public static List<IChangeUserPhono> iChangeUserPhonos = new ArrayList<>();

    public static boolean getUserID() {
        // A cached user with a non-empty id returns true without reading preferences; an empty
        // stored string returns false and leaves userInfo untouched.
        if (userInfo ==null || TextUtils.isEmpty(userInfo.getId())){
            String json = PreferenceHelper.getInstance().getString("userInfo","");
            if (TextUtils.isEmpty(json))
                return false;
            userInfo = new Gson().fromJson(json,GetUserInfoReponse.class);
        }

        return true;
    }

    public static boolean isLoginStatus() {

        return userInfo !=null;

    }

    public static SaveAddress getAddressInstance() {
        return SaveAddress.getInstance();
    }

}
