// Stand-in for the Umeng social SDK's listeners, which no registry serves. Its classes implement the client
// listener as a()/a(int, entity) and call it as onStart()/onComplete(int, entity): the default methods join the two.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.exception.SocializeException;

import java.util.List;

public class SocializeListeners {

    public interface MulStatusListener {
        void onStart();

        void onComplete(MultiStatus status, int stCode, SocializeEntity entity);
    }

    public interface FetchCommetsListener {
        void onStart();

        void onComplete(int stCode, List<UMComment> comments, SocializeEntity entity);
    }

    public interface SocializeClientListener {
        void a();

        void a(int stCode, SocializeEntity entity);

        default void onStart() {
            a();
        }

        default void onComplete(int stCode, SocializeEntity entity) {
            a(stCode, entity);
        }
    }

    public interface LoginListener {
        /** Login done (or given up) on the platform. */
        void a(com.umeng.socialize.bean.SHARE_MEDIA platform, boolean success);

        /** Login failed with this status. */
        void a(int stCode);
    }

    public interface UMAuthListener {
        /** Authorisation started. */
        void a(com.umeng.socialize.bean.SHARE_MEDIA platform);

        /** Authorisation cancelled. */
        void b(com.umeng.socialize.bean.SHARE_MEDIA platform);

        void a(SocializeException e, com.umeng.socialize.bean.SHARE_MEDIA platform);

        /** Authorised; the values hold the platform's "uid". */
        void a(Bundle values, com.umeng.socialize.bean.SHARE_MEDIA platform);
    }
}
