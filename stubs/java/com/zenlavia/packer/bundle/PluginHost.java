// Stand-in for the plugin runtime's host of plugin processes (same package, missing from the tree). Plugin
// processes and their crash monitor need a phone with the runtime: no version has crashed, nothing to attach.
package com.zenlavia.packer.bundle;

import android.content.Context;

import com.zenlavia.packer.app.LoaderInstance;

class PluginHost {
    private static final PluginHost HOST = new PluginHost();

    static PluginHost getInstance() {
        return HOST;
    }

    static PluginHost getHost() {
        return HOST;
    }

    int getCrashedVersion() {
        return -1;
    }

    void attach(Context context, LoaderInstance loader) {
    }
}
