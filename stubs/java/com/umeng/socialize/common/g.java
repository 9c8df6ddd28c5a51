// Stand-in for the Umeng social SDK's resource lookup (kept under the obfuscated name its classes call), which no
// registry serves: finds the app's resource of that kind by name.
package com.umeng.socialize.common;

import android.content.Context;

import java.util.Locale;

public class g {

    public static int getResourceId(Context context, ResContainer.ResType type, String name) {
        return context.getResources().getIdentifier(name, type.name().toLowerCase(Locale.ROOT), context.getPackageName());
    }
}
