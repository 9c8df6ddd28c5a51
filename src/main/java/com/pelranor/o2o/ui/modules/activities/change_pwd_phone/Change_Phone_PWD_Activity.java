/*
 * Lets the logged-in user change either the login phone number or the login password, with the
 * mode picked once from the intent's boolean "phone" extra. In phone mode a verification code is
 * requested for the new number, and its success callback records that number in sentPhone. An SMS
 * broadcast receiver, registered only between onResume and onPause, fills the code field.
 * Committing runs validateInput, asks for confirmation in a MessageDialog, then sends the request
 * through ApiImpl while a loading dialog shows. On success the shared User.userInfo is updated and
 * saved as JSON under the "userInfo" preference key.
 */
package com.pelranor.o2o.ui.modules.activities.change_pwd_phone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.ModifyLoginPwdRequest;
import com.pelranor.o2o.dao.pojo.request.ModifyUserRequest;
import com.pelranor.o2o.dao.pojo.response.ModifyLoginPwdReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.ui.views.customer_views.RotateLoadingDialog;
import com.pelranor.o2o.utils.CheckCodeTimer;
import com.pelranor.o2o.utils.Md5Utils;
import com.pelranor.o2o.utils.PhoneUtils;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.ToastUtils;
import com.google.gson.Gson;

import retrofit2.Call;

/**
 * 更换手机号或密码的Activity
 */
public class Change_Phone_PWD_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Phone-mode and password-mode fields sit in two layouts, and only the layout for the current
	 * mode is made visible here.
	 */
	private EditText codeInput, newPhoneInput, oldPhoneInput, confirmPwdInput, newPwdInput, oldPwdInput;
	private Button codeButton, commitButton;
	private int mode;//手机号模式为0，密码模式为1;
	private SmsCodeReceiver smsReceiver;
	private String sentPhone;//已发送验证码到此手机号
	private RotateLoadingDialog loadingDialog;
	/**
	 * Set true only when a code is sent and never cleared here, so it stays true for the rest of
	 * the activity's life.
	 */
	private boolean codeVerified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_pwd);
		MyApplication.addActivity(this);
        bindViews();

		initData();
	}

    private void bindViews() {
        codeInput = (EditText) findView(R.id.change_phone_code);
        newPhoneInput = (EditText) findView(R.id.change_phone_new);
        oldPhoneInput = (EditText) findView(R.id.change_phone_old);
        confirmPwdInput = (EditText) findView(R.id.change_pwd_again);
        newPwdInput = (EditText) findView(R.id.change_pwd_new);
        oldPwdInput = (EditText) findView(R.id.change_pwd_old);
        codeButton = (Button) findView(R.id.change_phone_code_btn);
        commitButton = (Button) findView(R.id.change_comit);

		// Both buttons and the title back view route to onClick, which switches on the view id.
		codeButton.setOnClickListener(Change_Phone_PWD_Activity.this);
		commitButton.setOnClickListener(Change_Phone_PWD_Activity.this);
    }

    private void initData() {
		((TextView) findView(R.id.title_back)).setOnClickListener(Change_Phone_PWD_Activity.this);
		TextView title= ((TextView) findView(R.id.title_name));
		// Intent extras must be present; a true "phone" flag selects mode 0, and a false or
		// missing one selects mode 1.
		if(getIntent().getExtras().getBoolean("phone")) {
			title.setText("更换手机号");
			findViewById(R.id.change_phone_lay).setVisibility(View.VISIBLE);
			mode=0;
		}else {
			title.setText("修改密码");
			findViewById(R.id.change_pwd_lay).setVisibility(View.VISIBLE);
			mode=1;
		}

		loadingDialog=new RotateLoadingDialog(this);
		loadingDialog.setTitle("请稍后...");

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				initViews();
				break;
			case R.id.change_phone_code_btn:
				final String phone = newPhoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show("请输入手机号");
					return;
				}
				// Requires exactly 11 characters and a PhoneUtils mobile-number match before any
				// code is requested.
				if (phone.length() != 11 || !PhoneUtils.isMobileNumber(phone)) {
					ToastUtils.show("请输入中国大陆手机号");
					return;
				}
				// A new timer is created on each tap and given the new number and codeButton; the
				// listener callbacks below record the result.
				CheckCodeTimer timer = new CheckCodeTimer();
				timer.requestCheckCode(phone, 0, codeButton, new CheckCodeTimer.CheckCodeListener() {
					@Override
					public void onCodeSent(String msg) {
						codeVerified = true;
						// sentPhone remembers which number received the code, so validateInput
						// rejects a commit if the number field was edited afterwards.
						sentPhone=phone;
					}

					@Override
					public void onCountdownFinished() {
						codeButton.setText("再次获取");
						// After the countdown ends or a request fails, this activity is set again
						// as the button's click listener so another code can be requested.
						codeButton.setOnClickListener(Change_Phone_PWD_Activity.this);
					}

					@Override
					public void onCodeError(String msg) {
						ToastUtils.show(msg);
						codeButton.setOnClickListener(Change_Phone_PWD_Activity.this);
					}
				});
				break;
			case R.id.change_comit:
				if(validateInput()) {
					// Only a fully valid form opens the confirmation dialog, and in phone mode its
					// text names the new number.
					new MessageDialog(this, "温馨提示", mode==0? "你确认是否要将登录号码修改为"+newPhoneInput.getText().toString().trim()+"吗?":"你确定要修改吗？", false, new MessageDialog.MessageDialogListener() {
						@Override
						public void onOkClick(final Dialog dialog) {
							// Each ApiImpl callback below dismisses the loading dialog shown here.
							loadingDialog.show();
							if(mode==0){//更换手机号
								final String phone = newPhoneInput.getText().toString().trim();
								// validateInput already demands that the number equal sentPhone,
								// which is only set together with codeVerified, so a validated
								// commit reaches this branch with the flag true.
								if (codeVerified) {
									ModifyUserRequest userRequest = new ModifyUserRequest();
									userRequest.setPhone(phone);
									// Gender, nickname and id are copied from the cached user, so
									// the request carries them unchanged and only the phone
									// differs.
									userRequest.setGender(User.userInfo.getGender());
									userRequest.setNickName(User.userInfo.getNickName());
									userRequest.setUid(User.userInfo.getId());
									ApiImpl.getInstance().modifyUserInfo(userRequest, new CallBack() {
										@Override
										public void onSuccess(Object entity, ResponseData responseData, String rawData) {
											handlePhoneModified((Void) entity, responseData, rawData);
										}

										// Updates the cached phone and persists the whole user as
										// JSON; unlike password mode, the activity stays open.
										public void handlePhoneModified(Void entity, ResponseData<Void> responseData, String rawData) {
											User.userInfo.setPhone(phone);
											PreferenceHelper.getInstance().putString("userInfo", new Gson().toJson(User.userInfo));
											ToastUtils.show("修改成功！");
											loadingDialog.dismiss();
										}

										@Override
										public void onFailed(String innerError, ResponseData responseData) {
											ToastUtils.show(innerError);
											loadingDialog.dismiss();
										}

										@Override
										public void onNetWorkFailed(Call errorType, Throwable t, String errorMsg) {
											loadingDialog.dismiss();
											ToastUtils.show("修改失败！");
										}
									});
								} else {
									ToastUtils.show("改用户已被注册！");
									return;
								}
							} else {//修改密码
								// Both passwords are sent as MD5 digests of the field text, the
								// same digest form kept in User.userInfo.
								final String oldPassword = Md5Utils.md5(oldPwdInput.getText().toString());
								final String newPassword = Md5Utils.md5(newPwdInput.getText().toString());
								ModifyLoginPwdRequest pwdRequest = new ModifyLoginPwdRequest();
								pwdRequest.setUid(User.userInfo.getId());
								pwdRequest.setOldPwd(oldPassword);
								pwdRequest.setNewPwd(newPassword);
								ApiImpl.getInstance().modifyLoginPwd(pwdRequest, new CallBack() {
									@Override
									public void onSuccess(Object entity, ResponseData responseData, String rawData) {
										handlePasswordModified((ModifyLoginPwdReponse) entity, responseData, rawData);
									}

									public void handlePasswordModified(ModifyLoginPwdReponse reponse, ResponseData<ModifyLoginPwdReponse> responseData, String rawData) {
										// Storing the new digest makes later old-password checks
										// in validateInput compare against it.
										User.userInfo.setPassword(newPassword);
										PreferenceHelper.getInstance().putString("userInfo", new Gson().toJson(User.userInfo));
										ToastUtils.show("修改成功！");
										// A successful password change closes this activity.
										finishActivity(Change_Phone_PWD_Activity.this);
										loadingDialog.dismiss();
									}

									@Override
									public void onFailed(String innerError, ResponseData responseData) {
										ToastUtils.show(innerError);
										loadingDialog.dismiss();
									}

									@Override
									public void onNetWorkFailed(Call errorType, Throwable t, String errorMsg) {
										loadingDialog.dismiss();
										ToastUtils.show("修改失败！");
									}
								});
							}
							// The confirmation dialog closes as soon as the request is sent, and
							// the loading dialog covers the wait.
							dialog.dismiss();
						}
						@Override
						public void onNoClick(Dialog dialog) {
							dialog.dismiss();
						}
					}).show();

				}

				break;

			default:
				break;
		}
	}

	/**
	 * Checks the current mode's fields in order, toasts the first rule that fails and returns
	 * false; true means every rule passed.
	 */
	private boolean validateInput() {
		if(mode==0) {
			String newStr = newPhoneInput.getText().toString().trim();
			String codeStr = codeInput.getText().toString().trim();
			if(TextUtils.isEmpty(newStr)) {
				ToastUtils.show("新手机号不能为空");
				return false;
			}
			if(newStr.length()!=11 || !PhoneUtils.isMobileNumber(newStr)) {
				ToastUtils.show("请输入正确的中国大陆手机号");
				return false;
			}
			if(newStr.equals(User.userInfo.getPhone())) {
				ToastUtils.show("新手机号与账号相同,无需更改！");
				return false;
			}
			if(TextUtils.isEmpty(codeStr)) {
				ToastUtils.show("验证码不能为空");
				return false;
			}
			if(!newStr.equals(sentPhone)) {
				ToastUtils.show("手机号与获取验证码的手机号不同！");
				return false;
			}
		}else {
			String oldStr = oldPwdInput.getText().toString().trim();
			String newStr = newPwdInput.getText().toString().trim();
			String repeatStr = confirmPwdInput.getText().toString().trim();
			if(TextUtils.isEmpty(oldStr)) {
				ToastUtils.show("旧密码不能为空");
				return false;
			}
			if(TextUtils.isEmpty(newStr)) {
				ToastUtils.show("新密码不能为空");
				return false;
			}
			// Length is counted after trimming, so "12345 " counts as 5 and is rejected.
			if(newStr.length()<6) {
				ToastUtils.show("新密码不能少于6位");
				return false;
			}
			if(TextUtils.isEmpty(repeatStr)) {
				ToastUtils.show("请确认密码");
				return false;
			}
			// The old password's MD5 is compared case-insensitively with the cached value, so
			// upper- and lower-case hex forms of one digest both match.
			if(!Md5Utils.md5(oldStr).equalsIgnoreCase(User.userInfo.getPassword())) {
				ToastUtils.show("旧密码错误!");
				return false;
			}
			// The confirmation must equal the new password exactly, after both are trimmed.
			if(!repeatStr.equals(newStr)) {
				ToastUtils.show("新密码两次输入不同!");
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is registered on each resume and unregistered in onPause, so the code
		// field is filled only while the screen is in the foreground.
		smsReceiver=new SmsCodeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.sms_receiver));
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(smsReceiver);
	}

	@Override
	public void initViews() {
		finishActivity(this);
	}
	class SmsCodeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Fills the code field from the "code" extra of any broadcast matching the
			// sms_receiver action.
			codeInput.setText(intent.getStringExtra("code"));
		}
	}
}
