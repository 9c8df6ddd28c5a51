/*
 * Handles the user-centre account flows for one shared SocializeEntity. It can show the
 * user-centre dialog (with a login first when the target asks for it), log in with a custom
 * SnsAccount or an SNS platform, and log out. Each network step runs in a UMAsyncTask: onStart is
 * called on the listener, the request goes through a new a_2, and on a 200 reply the saved login
 * info is updated before onComplete. Platform login first makes sure the platform has a valid
 * OAuth token, using the AuthService given to the constructor.
 */
package com.umeng.socialize.f.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.common.UMAsyncTask;
import com.umeng.socialize.common.g;
import com.umeng.socialize.controller.AuthService;
import com.umeng.socialize.controller.UserCenterService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.i.h;
import com.umeng.socialize.i.s;
import com.umeng.socialize.utils.LoginInfoHelp;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.utils.j;
import com.umeng.socialize.view.LoginAgent;
import com.umeng.socialize.view.f_2;

public class UserCenterServiceImpl implements UserCenterService {

	private SocializeEntity a;
	private AuthService b;

	public UserCenterServiceImpl(SocializeEntity entity,
			AuthService authService) {
		this.a = entity;
		this.b = authService;
	}

	@Override
	public void a(final Context context, int... target) {
		// Only the first target value is used; without one the type is 0, which opens the dialog
		// directly.
		int targetType = 0x0;
		if (target != null && target.length > 0) {
			targetType |= target[0];
		}
		final f_2 mDialog = new f_2(context,a.mDescriptor, targetType);
		if (context instanceof Activity) {
			mDialog.setOwnerActivity((Activity) context);
		}
		// The low four bits select login-first mode: for example 0x11 & 0xf = 1 shows the login
		// dialog first, while 0x2 opens the user centre at once.
		if (1 == (targetType & 0xf)) {
			a(context, new SocializeListeners.LoginListener() {

				@Override
				public void a(SHARE_MEDIA platform, boolean success) {
					// The dialog is shown on this callback without looking at the success flag.
					j.b(mDialog);
				}

				@Override
				public void a(int stCode) {
					// handler failed login callback.
					String tip = context.getResources().getString(g.getResourceId(context, ResContainer.ResType.STRING, "umeng_socialize_tip_loginfailed"));
					Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
				}
				
			});
		} else {
			j.b(mDialog);
		}
	}

	@Override
	public void a(final Context context, final SocializeListeners.LoginListener listener) {
		LoginAgent agent = new LoginAgent(context,a.mDescriptor, listener);
		agent.showLoginDialog();
	}

	@Override
	public void a(final Context context,
			final SnsAccount account,
			final SocializeListeners.SocializeClientListener listener) {
		new UMAsyncTask<Integer>() {

			protected void a() {
				super.onPreExecute();
				// The listener is called without a null check, so callers must pass one.
				listener.onStart();
			}

			protected Integer b() {
				return UserCenterServiceImpl.this.a(context, account);
			}

			@Override
			protected void a(Integer t) {
				super.onPostExecute(t);
				// A successful custom login is recorded under the "custom" key, and onComplete
				// receives the same code in every case.
				if (t == 200) {
					LoginInfoHelp.saveLoginInfo(context,
							"custom");
				} else {
					j.errorHanding(context, null, t);
				}
				listener.onComplete(t, UserCenterServiceImpl.this.a);
				
			}

			protected Object c() {
				return b();
			}

		}.execute();

	}

	protected int a(Context context, SnsAccount account) {
		com.umeng.socialize.i.a.a_2 manager = new com.umeng.socialize.i.a.a_2();
		s r = new s(context, a,
				account);
		com.umeng.socialize.i.a.f_2 res = manager
				.a(r);
		// For this request a null reply maps to -103, while platform login uses -102.
		return res == null ? -103 : res.n;
	}

	@Override
	public void a(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
		// A platform that is already authorised with an unexpired token skips OAuth and goes
		// straight to the login request.
		if (OauthHelper.isAuthenticatedAndTokenNotExpired(context,
				(SHARE_MEDIA) platform)) {
			b(context, platform, listener);
		} else {
			b.doOauthVerify(context, (SHARE_MEDIA) platform,
					new SocializeListeners.UMAuthListener() {

						@Override
						public void a(SHARE_MEDIA media) {

						}

						@Override
						public void b(SHARE_MEDIA media) {

						}

						@Override
						public void a(SocializeException e,
								SHARE_MEDIA media) {
						}

						@Override
						public void a(Bundle value, SHARE_MEDIA platform) {
							// Login goes ahead only when OAuth returns a non-empty uid. The other
							// callbacks are empty, so on error or cancel the listener never hears
							// back.
							if (!TextUtils.isEmpty(value.getString("uid"))) {
								UserCenterServiceImpl.this.b(context, platform, listener);
							}
						}
					});
		}
	}

	private void b(final Context context,
			final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {

		new UMAsyncTask<Integer>() {

			protected void a() {
				super.onPreExecute();
				listener.onStart();
			}

			protected Integer b() {
				return UserCenterServiceImpl.this.a(context, platform);
			}

			@Override
			protected void a(Integer t) {
				super.onPostExecute(t);
				if (t == 200) {
					// The login is saved under the platform's toString() name.
					LoginInfoHelp.saveLoginInfo(context, platform.toString());
				} else {
					j.errorHanding(context, null, t);
				}

				listener.onComplete(t, UserCenterServiceImpl.this.a);
			}

			protected Object c() {
				return b();
			}

		}.execute();

	}

	private int a(Context context, SHARE_MEDIA platform) {
		com.umeng.socialize.i.a.a_2 manager = new com.umeng.socialize.i.a.a_2();
		int state;
		com.umeng.socialize.i.g r = new com.umeng.socialize.i.g(context, a,
				platform);
		com.umeng.socialize.i.a.f_2 res = manager
				.a(r);
		if (res != null) {
			state = res.n;
		}else{
			// A null reply for platform login is reported as -102.
			state = -102;
		}
		
		return state;
	}

	public void a(final Context context, final SocializeListeners.SocializeClientListener listener) {
		new UMAsyncTask<Integer>() {

			protected void a() {
				super.onPreExecute();
				listener.onStart();
			}

			protected Integer b() {
				return UserCenterServiceImpl.this.a(context);
			}

			@Override
			protected void a(Integer t) {
				super.onPostExecute(t);
				if (t == 200) {
					// Only a 200 logout clears both the stored login info and the entity's
					// mSnsAccount.
					LoginInfoHelp.rmLoginInfo(context);
					UserCenterServiceImpl.this.a.mSnsAccount = null;
				} else {
					j.errorHanding(context, null, t);
				}
				listener.onComplete(t, UserCenterServiceImpl.this.a);
			}

			protected Object c() {
				return b();
			}

		}.execute();

	}

	public int a(Context context) {
		com.umeng.socialize.i.a.a_2 manager = new com.umeng.socialize.i.a.a_2();
		h r = new h(context, a);
		com.umeng.socialize.i.a.f_2 res = manager
				.a(r);
		// A null logout reply is reported as -103.
		return res == null ? -103 : res.n;
	}
}
