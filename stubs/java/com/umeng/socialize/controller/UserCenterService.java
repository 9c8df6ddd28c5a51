// Stand-in for the Umeng social SDK's user-centre service interface (method names as its classes use them), which
// no registry serves.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface UserCenterService {

    /** Opens the user centre. */
    void a(Context context, int... target);

    /** Opens the login dialog. */
    void a(Context context, SocializeListeners.LoginListener listener);

    /** Logs in with an account of the app's own. */
    void a(Context context, SnsAccount account, SocializeListeners.SocializeClientListener listener);

    /** Logs in through a platform. */
    void a(Context context, com.umeng.socialize.bean.SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);
}
