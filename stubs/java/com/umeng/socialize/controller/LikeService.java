// Stand-in for the Umeng social SDK's like service interface (method names as its classes use them), which no
// registry serves.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

public interface LikeService {

    /** Toggles the like. */
    void a(Context context, SocializeListeners.SocializeClientListener listener);

    /** Likes. */
    void b(Context context, SocializeListeners.SocializeClientListener listener);

    /** Unlikes. */
    void c(Context context, SocializeListeners.SocializeClientListener listener);
}
