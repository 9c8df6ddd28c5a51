// Stand-in for the Umeng social SDK's logout request (kept under the obfuscated name its classes use), which no
// registry serves.
package com.umeng.socialize.i;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.i.a.SocializeRequest;

public class h extends SocializeRequest {

    public h(Context context, SocializeEntity entity) {
        super(entity);
    }
}
