// Stand-in for the Umeng social SDK's request to its social server, which no registry serves: the descriptor of
// the entity it is about.
package com.umeng.socialize.i.a;

import com.umeng.socialize.bean.SocializeEntity;

public abstract class SocializeRequest {

    final String descriptor;

    protected SocializeRequest(SocializeEntity entity) {
        this.descriptor = entity.mDescriptor;
    }
}
