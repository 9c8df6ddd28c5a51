// Stand-in for the Umeng share SDK's entry point, which no registry serves. Shares never open a
// WeChat or QQ client here (ShareAction answers them itself), so no client result ever comes back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Hands a platform client's result to the pending share; none is ever pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "no share client pending for request " + requestCode);
    }
}
