// Stand-in for the Umeng social SDK's platform token check, which no registry serves. Platform sign-in isn't
// rebuilt: every platform counts as authorised.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

    public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
        return true;
    }
}
