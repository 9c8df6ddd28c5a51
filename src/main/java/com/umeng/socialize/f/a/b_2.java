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

public class b_2 implements LikeService {
	SocializeEntity a;

	public b_2(SocializeEntity entity) {
		this.a = entity;
	}

	@Override
	public void a(Context mContext, SocializeListeners.SocializeClientListener listener) {
		// Toggle: LIKE requests UNLIKE, and any other current status requests LIKE.
		LIKESTATUS status;
		if (a.getLikeStatus() == LIKESTATUS.LIKE){
			status = LIKESTATUS.UNLIKE;
		}else{
			status = LIKESTATUS.LIKE;
		}
		a_2 task = new a_2(mContext, status, listener);
		task.execute();
	}

	@Override
	public void b(Context mContext, SocializeListeners.SocializeClientListener listener) {
		a_2 task = new a_2(mContext, LIKESTATUS.LIKE, listener);
		task.execute();
	}

	@Override
	public void c(Context mContext, SocializeListeners.SocializeClientListener listener) {
		a_2 task = new a_2(mContext, LIKESTATUS.UNLIKE, listener);
		task.execute();
	}

	/**
	 * Runs on the worker thread. The local like state flips only after a 200 reply, so a failed
	 * request leaves it unchanged; a null reply gives -102.
	 */
	private int a(Context mContext, LIKESTATUS newStatus) {
		int status;
		com.umeng.socialize.i.a.a_2 manager = new com.umeng.socialize.i.a.a_2();
		f_2 r = manager
				.a(new com.umeng.socialize.i.f_2(mContext,
						a, newStatus));
		if (r != null) {
			if (r.n == 200) {
				a.changeILike();
			}
			status = r.n;
		}else{
			status = -102;
		}
		return status;
	}

	class a_2 extends UMAsyncTask<Integer> {

		/**
		 * Stays -1 when initialization does not end with status 200 and the entity initialized.
		 */
		int d = -1;
		Context a;
		SocializeListeners.SocializeClientListener c;
		LIKESTATUS b;

		public a_2(Context mContext, LIKESTATUS status,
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

			if (!b_2.this.a.mInitialized) {
				UMServiceFactory.getUMSocialService(b_2.this.a.mDescriptor).initEntity(a,new SocializeListeners.SocializeClientListener() {
					@Override
					public void a() {
						
					}

					@Override
					public void a(int status, SocializeEntity entity) {
						if (status == 200 && b_2.this.a.mInitialized) {
							a_2.this.d = b_2.this.a(a_2.this.a, a_2.this.b);
						}
					}
				});
			} else {
				d = b_2.this.a(a, b);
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
				// While the entity is still uninitialized the listener gets -104 instead of the
				// task code, even though the error handler has already seen that code.
				if(!b_2.this.a.mInitialized){
					c.onComplete(-104, b_2.this.a);
				}else{
					c.onComplete(t, b_2.this.a);
				}
			}
		}

		protected Object c() {
			return b();
		}
	}

}
