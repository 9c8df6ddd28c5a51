// Stand-in for the plugin runtime's install callback (com.zenlavia.packer.app), which no registry serves.
package com.zenlavia.packer.app;

public interface UpdateCallback {

    /** code 0: installed. */
    void callback(int code, int version, String msg);
}
