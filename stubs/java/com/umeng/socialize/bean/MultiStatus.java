// Stand-in for the Umeng social SDK's status of a comment post, which no registry serves: the status code.
package com.umeng.socialize.bean;

public class MultiStatus {

    public final int mStCode;

    public MultiStatus(int stCode) {
        this.mStCode = stCode;
    }
}
