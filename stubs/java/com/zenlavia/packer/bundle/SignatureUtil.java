// Stand-in for the plugin runtime's APK signature reader (same package, missing from the tree). Reading an
// archive's certificates is left to a phone: none are read (callers report "verification failed").
package com.zenlavia.packer.bundle;

import android.content.pm.Signature;

import java.util.Arrays;

class SignatureUtil {

    static Signature[] getSignatures(String apk, boolean all) {
        return null;
    }

    static boolean isSame(Signature[] a, Signature[] b) {
        return Arrays.equals(a, b);
    }
}
