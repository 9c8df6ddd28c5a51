// Stand-in for the plugin runtime's entry (com.zenlavia.packer.app), which no registry serves: one loader for the
// host, made at attachBaseContext, else from PackerManager's context.
package com.zenlavia.packer.app;

import android.content.Context;

import com.zenlavia.packersdk.PackerManager;

import org.zenlavia.pack.PackerException;

public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();
    private LoaderInstance frame;

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    public LoaderInstance OnInit(Context base) {
        frame = new LoaderInstance(base);
        return frame;
    }

    public LoaderInstance getFrame() {
        if (frame == null) {
            try {
                frame = new LoaderInstance(PackerManager.getInstance().getContext());
            } catch (PackerException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
        return frame;
    }
}
