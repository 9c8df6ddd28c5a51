// Stand-in for the Umeng social SDK's comment service interface (method names as its classes use them), which no
// registry serves.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface CommentService {

    /** Posts a comment, also to the given platforms. */
    void a(Context context, UMComment comment, SocializeListeners.MulStatusListener listener,
            com.umeng.socialize.bean.SHARE_MEDIA... platforms);

    /** Fetches the comments from the cursor on. */
    void a(Context context, SocializeListeners.FetchCommetsListener listener, long cursor);

    /** Opens the comment screen, after a login if asked. */
    void a(Context context, boolean needLogin);
}
