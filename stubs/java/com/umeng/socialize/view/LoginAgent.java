// Stand-in for the Umeng social SDK's login dialog, which no registry serves. Sign-in isn't rebuilt: the login
// answers success through QQ.
package com.umeng.socialize.view;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class LoginAgent {

    private final SocializeListeners.LoginListener listener;

    public LoginAgent(Context context, String descriptor, SocializeListeners.LoginListener listener) {
        this.listener = listener;
    }

    public void showLoginDialog() {
        listener.a(SHARE_MEDIA.QQ, true);
    }
}
