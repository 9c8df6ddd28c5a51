// Stand-in for the Umeng social SDK's entity (the thing commented on, liked and signed in to, named by its
// descriptor), which no registry serves: whether the social server has initialised it, the signed-in account and
// the user's like status.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String mDescriptor;
    public boolean mInitialized;
    public SnsAccount mSnsAccount;
    private LIKESTATUS likeStatus = LIKESTATUS.UNLIKE;

    public SocializeEntity(String descriptor) {
        this.mDescriptor = descriptor;
    }

    public LIKESTATUS getLikeStatus() {
        return likeStatus;
    }

    /** Flips the user's like status after the server took a like or an unlike. */
    public void changeILike() {
        likeStatus = likeStatus == LIKESTATUS.LIKE ? LIKESTATUS.UNLIKE : LIKESTATUS.LIKE;
    }
}
