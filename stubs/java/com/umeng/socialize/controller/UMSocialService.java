// Stand-in for the Umeng social SDK's social service, which no registry serves. Umeng's social server isn't there:
// initialising the entity answers success at once.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    private final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    /** Initialises the entity with the social server, then answers the listener, before returning. */
    public void initEntity(Context context, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        entity.mInitialized = true;
        listener.onComplete(200, entity);
    }
}
