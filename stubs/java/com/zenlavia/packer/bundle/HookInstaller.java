// Stand-in for the plugin runtime's framework hook (same package, missing from the tree). Hooking the framework's
// Instrumentation needs a phone with the plugin runtime; nothing is hooked here.
package com.zenlavia.packer.bundle;

import android.app.Activity;
import android.app.Instrumentation;

class HookInstaller {

    static void installInstrumentation(Activity activity, Instrumentation instrumentation) {
    }
}
