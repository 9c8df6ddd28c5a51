// Stand-in for the Umeng social SDK's account login request (kept under the obfuscated name its classes use),
// which no registry serves.
package com.umeng.socialize.i;

import android.content.Context;

import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.i.a.SocializeRequest;

public class s extends SocializeRequest {

    public s(Context context, SocializeEntity entity, SnsAccount account) {
        super(entity);
    }
}
