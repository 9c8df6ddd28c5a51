// Stand-in for the Umeng social SDK's helpers (kept under the obfuscated name its classes call), which no registry
// serves: a failed request is logged, no platform is signed in to share a comment to, a dialog is shown.
package com.umeng.socialize.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SNSPair;

import java.util.Map;

public class j {

    public static void errorHanding(Context context, SHARE_MEDIA platform, int stCode) {
        Log.w("UMSocial", "request failed with status " + stCode);
    }

    public static SNSPair[] getOauthedPlatforms(Context context, Map<String, String> accounts, SHARE_MEDIA... platforms) {
        return new SNSPair[0];
    }

    public static void b(Dialog dialog) {
        dialog.show();
    }
}
