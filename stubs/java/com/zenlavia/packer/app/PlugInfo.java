// Stand-in for the plugin runtime's plugin manifest (com.zenlavia.packer.app), which no registry serves. No plugin
// is loaded here, so it lists no components.
package com.zenlavia.packer.app;

import android.content.Intent;

import java.util.ArrayList;

public class PlugInfo {

    public ArrayList<String> findClassNameByIntent(Intent intent, int type) {
        return new ArrayList<String>();
    }
}
