// Stand-in for the Umeng social SDK's platform login request (kept under the obfuscated name its classes use),
// which no registry serves.
package com.umeng.socialize.i;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.i.a.SocializeRequest;

public class g extends SocializeRequest {

    public g(Context context, SocializeEntity entity, com.umeng.socialize.bean.SHARE_MEDIA platform) {
        super(entity);
    }
}
