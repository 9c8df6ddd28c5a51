// Stand-in for the Umeng social SDK's reply from its social server (kept under the obfuscated name its classes
// use), which no registry serves: status n, message m.
package com.umeng.socialize.i.a;

public class f_2 {

    public int n;
    public String m;
}
