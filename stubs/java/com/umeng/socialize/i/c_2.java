// Stand-in for the Umeng social SDK's comment post request (kept under the obfuscated name its classes use), which
// no registry serves: the comment.
package com.umeng.socialize.i;

import android.content.Context;

import com.umeng.socialize.bean.SNSPair;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.i.a.SocializeRequest;

public class c_2 extends SocializeRequest {

    public final UMComment comment;

    public c_2(Context context, SocializeEntity entity, UMComment comment, SNSPair[] pairs) {
        super(entity);
        this.comment = comment;
    }
}
