// Stand-in for the Umeng social SDK's user-centre dialog (kept under the obfuscated name its classes use), which
// no registry serves: a plain dialog.
package com.umeng.socialize.view;

import android.app.Dialog;
import android.content.Context;

public class f_2 extends Dialog {

    public f_2(Context context, String descriptor, int target) {
        super(context);
    }
}
