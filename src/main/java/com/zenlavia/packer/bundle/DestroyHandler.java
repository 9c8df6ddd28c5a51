package com.zenlavia.packer.bundle;

import android.os.Handler;
import android.os.Message;

class DestroyHandler extends Handler {
    final CachedService cache;
    final String key;
    final ServiceProxyImpl owner;

    DestroyHandler(ServiceProxyImpl owner, CachedService cachedService, String str) {
        this.owner = owner;
        this.cache = cachedService;
        this.key = str;
    }

    @Override
    public void handleMessage(Message msg) {
        this.cache.getService().onDestroy();
        this.owner.removeService(this.key);
        super.handleMessage(msg);
    }
}
