/*
 * Likes or unlikes the shared SocializeEntity by sending a like-status request in a LikeTask. When
 * the entity is not yet initialised, the task first asks the social service to initialise it. A
 * 200 reply flips the entity's own like state through changeILike.
 */
package com.umeng.socialize.f.a;

import android.content.Context;

import com.umeng.socialize.bean.LIKESTATUS;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.UMAsyncTask;
import com.umeng.socialize.controller.LikeService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.i.a.f_2;
import com.umeng.socialize.utils.j;

public class LikeServiceImpl implements LikeService {
	SocializeEntity a;

	public LikeServiceImpl(SocializeEntity entity) {
		this.a = entity;
	}

	@Override
	public void a(Context mContext, SocializeListeners.SocializeClientListener listener) {
		// The toggle goes to UNLIKE only when the current status is LIKE; any other status leads
		// to LIKE.
		LIKESTATUS status;
		if (a.getLikeStatus() == LIKESTATUS.LIKE){
			status = LIKESTATUS.UNLIKE;
		}else{
			status = LIKESTATUS.LIKE;
		}
		LikeTask task = new LikeTask(mContext, status, listener);
		task.execute();
	}

	@Override
	public void b(Context mContext, SocializeListeners.SocializeClientListener listener) {
		LikeTask task = new LikeTask(mContext, LIKESTATUS.LIKE, listener);
		task.execute();
	}

	@Override
	public void c(Context mContext, SocializeListeners.SocializeClientListener listener) {
		LikeTask task = new LikeTask(mContext, LIKESTATUS.UNLIKE, listener);
		task.execute();
	}

	private int a(Context mContext, LIKESTATUS newStatus) {
		int status;
		com.umeng.socialize.i.a.a_2 manager = new com.umeng.socialize.i.a.a_2();
		f_2 r = manager
				.a(new com.umeng.socialize.i.f_2(mContext,
						a, newStatus));
		if (r != null) {
			if (r.n == 200) {
				// The local like state changes only on a 200 reply, so a failed request leaves the
				// entity as it was.
				a.changeILike();
			}
			status = r.n;
		}else{
			// A null reply is reported as -102.
			status = -102;
		}
		return status;
	}

	class LikeTask extends UMAsyncTask<Integer> {

		/**
		 * Result code, which stays -1 if the initialisation callback has not run before b()
		 * returns.
		 */
		int d = -1;
		Context a;
		SocializeListeners.SocializeClientListener c;
		LIKESTATUS b;

		public LikeTask(Context mContext, LIKESTATUS status,
				SocializeListeners.SocializeClientListener listener) {
			this.a = mContext;
			this.b = status;
			this.c = listener;
		}

		protected void a() {
			super.onPreExecute();
			if (c != null) {
				c.onStart();
			}
		}

		protected Integer b() {

			// When the entity is uninitialised, the request is sent from the initEntity callback,
			// and only if that reply is 200 and the flag is set.
			if (!LikeServiceImpl.this.a.mInitialized) {
				UMServiceFactory.getUMSocialService(LikeServiceImpl.this.a.mDescriptor).initEntity(a,new SocializeListeners.SocializeClientListener() {
					@Override
					public void a() {
						
					}

					@Override
					public void a(int status, SocializeEntity entity) {
						if (status == 200 && LikeServiceImpl.this.a.mInitialized) {
							LikeTask.this.d = LikeServiceImpl.this.a(LikeTask.this.a, LikeTask.this.b);
						}
					}
				});
			} else {
				d = LikeServiceImpl.this.a(a, b);
			}

			return d;
		}

		@Override
		protected void a(Integer t) {
			super.onPostExecute(t);
			if (200 != t) {
				j.errorHanding(a, null, t);
			}
			if (c != null) {
				// Whatever t holds, an entity that is still uninitialised is reported to the
				// listener as -104.
				if(!LikeServiceImpl.this.a.mInitialized){
					c.onComplete(-104, LikeServiceImpl.this.a);
				}else{
					c.onComplete(t, LikeServiceImpl.this.a);
				}
			}
		}

		protected Object c() {
			return b();
		}
	}

}
