package com.umeng.socialize.f.a;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.umeng.socialize.bean.LIKESTATUS;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.LoginInfoHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old social SDK's comment, like and user-centre services, each on a fresh entity that the first request
 * initialises, against the stand-in social server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void postedCommentComesBackInTheFetch() throws Exception {
        CommentServiceImpl comments = new CommentServiceImpl(UMServiceFactory.getUMSocialService("test.comment").getEntity());
        UMComment comment = new UMComment();
        final AtomicReference<Integer> posted = new AtomicReference<>();
        comments.a(context, comment, new SocializeListeners.MulStatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(MultiStatus status, int stCode, SocializeEntity entity) {
                posted.set(stCode);
            }
        }, SHARE_MEDIA.QQ);
        assertEquals(200, (int) waitFor(posted));

        final AtomicReference<List<UMComment>> fetched = new AtomicReference<>();
        comments.a(context, new SocializeListeners.FetchCommetsListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, List<UMComment> list, SocializeEntity entity) {
                fetched.set(list);
            }
        }, -1);
        assertEquals(Collections.singletonList(comment), waitFor(fetched));
    }

    @Test
    public void likeThenUnlike() throws Exception {
        SocializeEntity entity = UMServiceFactory.getUMSocialService("test.like").getEntity();
        LikeServiceImpl likes = new LikeServiceImpl(entity);
        Status liked = new Status();
        likes.b(context, liked);
        assertEquals(200, (int) waitFor(liked.code));
        assertEquals(LIKESTATUS.LIKE, entity.getLikeStatus());

        Status unliked = new Status();
        likes.c(context, unliked);
        assertEquals(200, (int) waitFor(unliked.code));
        assertEquals(LIKESTATUS.UNLIKE, entity.getLikeStatus());
    }

    @Test
    public void loginThroughPlatformThenLogout() throws Exception {
        SocializeEntity entity = UMServiceFactory.getUMSocialService("test.user").getEntity();
        UserCenterServiceImpl userCentre = new UserCenterServiceImpl(entity, null);
        Status login = new Status();
        userCentre.a(context, SHARE_MEDIA.QQ, login);
        assertEquals(200, (int) waitFor(login.code));
        assertEquals("QQ", loginInfo());

        entity.mSnsAccount = new SnsAccount();
        Status logout = new Status();
        userCentre.a(context, logout);
        assertEquals(200, (int) waitFor(logout.code));
        assertNull(loginInfo());
        assertNull(entity.mSnsAccount);
    }

    private String loginInfo() {
        return context.getSharedPreferences(LoginInfoHelp.PREFS, Context.MODE_PRIVATE)
                .getString(LoginInfoHelp.KEY_PLATFORM, null);
    }

    /** Records the status the service answers with. */
    private static class Status implements SocializeListeners.SocializeClientListener {
        final AtomicReference<Integer> code = new AtomicReference<>();

        @Override
        public void a() {
        }

        @Override
        public void a(int stCode, SocializeEntity entity) {
            code.set(stCode);
        }
    }

    /** The task answers on the main looper after its worker thread: run the looper until it has. */
    private static <T> T waitFor(AtomicReference<T> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer within 10 s", answer.get());
        return answer.get();
    }
}
