// Stand-in for the Umeng social SDK's client of its social server (kept under the obfuscated name its classes
// call), which no registry serves. The server is a sign-in and social service that isn't rebuilt: every request
// answers 200; posted comments are kept in memory per entity descriptor, and a fetch answers them.
package com.umeng.socialize.i.a;

import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.i.c_2;
import com.umeng.socialize.i.d_2;
import com.umeng.socialize.i.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    private static final Map<String, List<UMComment>> comments = new HashMap<>();

    public f_2 a(SocializeRequest request) {
        f_2 reply;
        synchronized (comments) {
            List<UMComment> posted = comments.get(request.descriptor);
            if (posted == null) {
                posted = new ArrayList<>();
                comments.put(request.descriptor, posted);
            }
            if (request instanceof c_2) {
                posted.add(((c_2) request).comment);
            }
            if (request instanceof d_2) {
                e_2 fetched = new e_2();
                fetched.a = new ArrayList<>(posted);
                reply = fetched;
            } else {
                reply = new f_2();
            }
        }
        reply.n = 200;
        return reply;
    }
}
