// Stand-in for the Umeng social SDK's login record, which no registry serves: the platform signed in through,
// kept in SharedPreferences.
package com.umeng.socialize.utils;

import android.content.Context;

public class LoginInfoHelp {

    public static final String PREFS = "umeng_socialize_login";
    public static final String KEY_PLATFORM = "platform";

    public static void saveLoginInfo(Context context, String platform) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PLATFORM, platform).apply();
    }

    public static void rmLoginInfo(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_PLATFORM).apply();
    }
}
