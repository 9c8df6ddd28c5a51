// Stand-in for the Umeng social SDK's like/unlike request (kept under the obfuscated name its classes use), which
// no registry serves.
package com.umeng.socialize.i;

import android.content.Context;

import com.umeng.socialize.bean.LIKESTATUS;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.i.a.SocializeRequest;

public class f_2 extends SocializeRequest {

    public f_2(Context context, SocializeEntity entity, LIKESTATUS status) {
        super(entity);
    }
}
