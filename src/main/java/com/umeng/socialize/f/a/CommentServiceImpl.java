/*
 * Provides the comment actions for one shared SocializeEntity: posting a comment, fetching
 * comments from a cursor, and opening CommentActivity, optionally after a login dialog. Posting
 * and fetching each run in a UMAsyncTask whose b() first checks the entity's mInitialized flag
 * and, if it is false, asks the social service for that entity's descriptor to initialise it
 * before sending the request. The request is sent through a new a_2 instance, and its reply code
 * is turned into a status or a comment list for the caller's listener. Any failure code other than
 * 200 also goes through j.errorHanding before the listener hears about it.
 */
package com.umeng.socialize.f.a;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SNSPair;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.common.UMAsyncTask;
import com.umeng.socialize.common.g;
import com.umeng.socialize.controller.CommentService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.i.a.f_2;
import com.umeng.socialize.i.d_2;
import com.umeng.socialize.i.e_2;
import com.umeng.socialize.utils.h;
import com.umeng.socialize.utils.j;
import com.umeng.socialize.view.CommentActivity;
import com.umeng.socialize.view.LoginAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 此类实现CommentService中所有的发表评论的操作，
 * 包括初始化之后发表评论，获取评论以及打开评论界面。
 */
public final class CommentServiceImpl implements CommentService {

	/**
	 * Simple class name, used as the log tag when a fetch fails.
	 */
	final String b = CommentServiceImpl.class.getSimpleName();

	/** 分享实体类，包含分享的众多参数*/
	protected SocializeEntity a;

	public CommentServiceImpl(SocializeEntity entity) {
		this.a = entity;
	}

	/**
	 * execute the request.
	 */
	private void a(final Context mContext, final SNSPair[] pairs, final UMComment comment,
			final SocializeListeners.MulStatusListener listener) {
		// Posting task: starts the listener, sends the comment together with the chosen SNS pairs,
		// then reports the reply code wrapped in a MultiStatus.
		new UMAsyncTask<Integer>() {

			// Starts at -1, so it stays -1 if the initialisation callback has not set it by the
			// time b() returns.
			int a = -1;

			protected void a() {
				super.onPreExecute();
				if (listener != null) {
					listener.onStart();
				}
			}

			protected Integer b() {
				// The request is sent only once the entity is initialised: either right away, or
				// from the initEntity callback.
				if (!CommentServiceImpl.this.a.mInitialized) {
					// 尚未初始化，则先请求服务器初始化
					UMServiceFactory.getUMSocialService(
							CommentServiceImpl.this.a.mDescriptor).initEntity(mContext,
									new SocializeListeners.SocializeClientListener() {
										@Override
										public void a() {
										}
										@Override
										public void a(int status, SocializeEntity entity) {
											// Both checks are needed: a 200 reply alone does not
											// send the comment unless the entity's mInitialized
											// flag is also set.
											if (status == 200 && CommentServiceImpl.this.a.mInitialized) {
												a = d();
											}
										}
									});
				} else {
					a = d();
				}
				// Returns whatever a holds when initEntity returns, so on the uninitialised path
				// the value depends on the callback having already run.
				return a;
			}

			final int d() {
				f_2 r = new com.umeng.socialize.i.a.a_2()
						.a(new com.umeng.socialize.i.c_2(mContext, CommentServiceImpl.this.a,
								comment, pairs));
				// A null reply becomes -103; otherwise the code is the reply's n field.
				return r != null ? r.n
						: -103;
			}

			@Override
			protected void a(Integer t) {
				super.onPostExecute(t);
				// Every code other than 200, including the initial -1, goes through j.errorHanding
				// before the listener is called.
				if (200 != t) {
					j.errorHanding(
							mContext, null, t);
				}
				if (listener != null) {
					MultiStatus status = new MultiStatus(t);
					listener.onComplete(status, t, CommentServiceImpl.this.a);
				}
			}

			protected Object c() {
				return b();
			}
		}.execute();
	}

	@Override
	public void a(Context mContext, UMComment comment,
			SocializeListeners.MulStatusListener listener, SHARE_MEDIA... extraMedia) {
		// Resolves the platforms that receive the comment (the OAuth-authorised ones plus
		// extraMedia) before the post task starts.
		SNSPair[] pairs = a(mContext, extraMedia);
		a(mContext, pairs, comment, listener);
	}

	private SNSPair[] a(Context mContext, SHARE_MEDIA... extraMedia) {
		// A new empty map is passed on every call, so nothing from an earlier lookup is carried
		// into this one.
		SNSPair[] pairs = j.getOauthedPlatforms(mContext, new HashMap<>(), (SHARE_MEDIA[]) extraMedia);
		return pairs;
	}

	/**
	 * execute request for fetch comments.
	 */
	@Override
	public void a(final Context mContext,
			final SocializeListeners.FetchCommetsListener listener, final long cursor) {
		// Fetch task: asks for comments from cursor and hands back the parsed e_2 reply, or null
		// on any failure.
		new UMAsyncTask<e_2>() {

			e_2 a = null;

			protected void a() {
				super.onPreExecute();
				if (listener != null) {
					listener.onStart();
				}
			}

			protected e_2 b() {
				if (!CommentServiceImpl.this.a.mInitialized) {
					// 尚未初始化，则先请求服务器初始化
					UMServiceFactory.getUMSocialService(
							CommentServiceImpl.this.a.mDescriptor).initEntity(mContext,
									new SocializeListeners.SocializeClientListener() {
										@Override
										public void a() {
										}
										@Override
										public void a(int status, SocializeEntity entity) {
											if (status == 200 && CommentServiceImpl.this.a.mInitialized){
												a = d();
											}
										}
									});
				} else {
					a = d();
				}
				return a;
			}

			final e_2 d() {
				e_2 res = null;
				try {
					res = (e_2) new com.umeng.socialize.i.a.a_2()
							.a(new d_2(mContext, CommentServiceImpl.this.a, cursor));
					// A null reply and a non-200 reply both become a SocializeException (code
					// -103, or the server's n and m). The catch logs it and returns null, so the
					// caller only sees null.
					if (res == null) {
						throw new SocializeException(
								-103,
								"Response is null...");
					}
					if (res.n != 200) {
						throw new SocializeException(
								res.n, res.m);
					}
				} catch (SocializeException e) {
					h.b(CommentServiceImpl.this.b, e.toString());
					res = null;
				}
				return res;
			}

			@Override
			protected void a(e_2 cur) {
				if (listener != null) {
					if(cur != null){
						listener.onComplete(cur.n, cur.a, CommentServiceImpl.this.a);
					}else{
						// A null result is reported as -104 with an empty list if the entity is
						// still uninitialised, and otherwise as -102 with a null list.
						if(!CommentServiceImpl.this.a.mInitialized){
							// it means the entity may be not initialized.
							listener.onComplete(-104, new ArrayList<UMComment>(), CommentServiceImpl.this.a);
						}else{
							listener.onComplete(-102, null, CommentServiceImpl.this.a);
						}
					}
				}
			}

			protected Object c() {
				return b();
			}
		}.execute();

	}

	/**
	 * call social sdk to create the comment activity.
	 */
	@Override
	public void a(final Context context, boolean needLogin) {
		final Intent intent = new Intent(context, CommentActivity.class);
		// The activity finds the entity through the descriptor passed under the "dc" extra.
		intent.putExtra("dc", a.mDescriptor);

		if (needLogin) {
			// 需要登录时先弹出登录界面，回调后再打开评论界面
			a(context, new SocializeListeners.LoginListener() {

				@Override
				public void a(SHARE_MEDIA platform, boolean success) {
					// Opens the comment screen whenever this callback fires, without checking the
					// success flag.
					context.startActivity(intent);
				}

				@Override
				public void a(int status) {
					// handler failed login callback.
					String tip = context.getResources().getString(g.getResourceId(context, ResContainer.ResType.STRING, "umeng_socialize_tip_loginfailed"));
					// A failed login shows the localised tip and does not open the comment screen.
					Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
				}
			});
			
		} else {
			// 不需要登录，直接打开评论界面
			context.startActivity(intent);
		}
	}

	/**
	 * open the common login page.
	 */
	private void a(final Context context, final SocializeListeners.LoginListener listener){
		LoginAgent agent = new LoginAgent(context, a.mDescriptor, listener);
		agent.showLoginDialog();
	}

}
