// Stand-in for the Umeng social SDK's comment fetch request (kept under the obfuscated name its classes use),
// which no registry serves.
package com.umeng.socialize.i;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.i.a.SocializeRequest;

public class d_2 extends SocializeRequest {

    public d_2(Context context, SocializeEntity entity, long cursor) {
        super(entity);
    }
}
