// Stand-in for the Umeng social SDK's reply to a comment fetch (kept under the obfuscated name its classes use),
// which no registry serves: the comments.
package com.umeng.socialize.i;

import com.umeng.socialize.bean.UMComment;

import java.util.List;

public class e_2 extends com.umeng.socialize.i.a.f_2 {

    public List<UMComment> a;
}
