// Stand-in for the plugin runtime's content-provider registry (same package, missing from the tree). Plugin
// providers live in plugin processes, which a phone alone has: nothing is registered.
package com.zenlavia.packer.bundle;

import com.zenlavia.packer.app.PlugInfo;

class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    void registerProviderForBundle(PlugInfo info) {
    }
}
