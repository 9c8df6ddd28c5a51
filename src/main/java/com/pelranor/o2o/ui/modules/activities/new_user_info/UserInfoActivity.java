/*
 * Shows the signed-in user's avatar, nickname and gender, and lets the user switch into an edit
 * mode to change them or pick a new avatar from the camera or gallery. Profile edits go to
 * UserInfoPresenter through updateUserInfo. An avatar goes from the camera or gallery to
 * CropperImgActivity and then to presenter.uploadImage, with onActivityResult chaining the steps
 * by request code. The presenter reports back through the UserInfoView callbacks, and both sides
 * read and write the static User.userInfo, which this screen uses to repopulate its fields.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.request.ModifyUserRequest;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.CropperImgActivity;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionCallback;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionManager;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.PostImagePopup;
import com.pelranor.o2o.utils.ImageDownloader;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.io.File;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, UserInfoView {

	/**
	 * Gender sent in a profile update; only onCheckedChanged sets it, to "male" or "female", so it
	 * stays null until a radio button is checked.
	 */
	String gender;
	private RadioGroup group;
	private EditText et_name;
	private SimpleDraweeView userinfo_img;
	private Button comit;
	/**
	 * Request codes that onActivityResult switches on to tell which step of the avatar flow has
	 * returned, so the three values must stay distinct.
	 */
	private static final int captureRequestCode = 0;
	public static final int cropRequestCode = 100;
	public static final int pickRequestCode = 200;
	/**
	 * Path of the image handed to the cropper; openCamera sets it before launching because the
	 * capture result does not carry the path, and the gallery branch overwrites it with the
	 * resolved file.
	 */
	private static String tempImagePath = "";

	private PostImagePopup photoPopup;
	/**
	 * Set to 1 when the avatar row opens the popup; the camera and gallery buttons act only at
	 * that value, and it is passed to the popup as its label mode.
	 */
	private int photoAction = -1;
	private TextView rightView,sexText;
	/**
	 * 0 is read-only display and 1 is editing; the title's right button toggles it and setEditMode
	 * applies it.
	 */
	private int editMode = 0;

    private LoadingDialog2 loadingDialog;

	private UserInfoPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
        MyApplication.addActivity(this);

        presenter = new UserInfoPresenter(this);

        // initViews must run first so the views exist and the gender listener is attached before
        // fillUserInfo checks a radio button, which fires onCheckedChanged and seeds the gender
        // field.
        initViews();
        fillUserInfo();
	}

    private void fillUserInfo(){

        // Fields are filled only when User.getUserID() returns true; otherwise the layout's
        // defaults remain.
        if(User.getUserID()){
            //头像
            userinfo_img.setImageURI(Uri.parse(User.userInfo.getImgPath()));

            //性别
            if("female".equals(User.userInfo.getGender())){
                ((RadioButton)group.getChildAt(1)).setChecked(true);
                sexText.setText(R.string.userinfo_woman);
            }else if("male".equals(User.userInfo.getGender())){
                ((RadioButton)group.getChildAt(0)).setChecked(true);
                sexText.setText(R.string.userinfo_man);
            }
            //昵称
            String nickName = TextUtils.isEmpty(User.userInfo.getNickName())? User.userInfo.getPhone() : User.userInfo.getNickName();
            et_name.setText(nickName);
            // Puts the cursor after the last character.
            et_name.setSelection(et_name.getText().toString().length());
        }
    }
	
	public void initViews(){
		group = (RadioGroup) findView(R.id.userinfo_sex);
        sexText = (TextView) findView(R.id.userinfo_sex_txt);
		et_name = (EditText) findView(R.id.userinfo_name);
		userinfo_img = (SimpleDraweeView) findView(R.id.userinfo_img);
		comit = (Button) findView(R.id.userinfo_comit);

		((TextView)findView(R.id.title_name)).setText(R.string.setting_activity_userinfo);
		
		findViewById(R.id.title_back).setOnClickListener(this);
		rightView = (TextView)findView(R.id.title_right_view);
		rightView.setOnClickListener(this);
		rightView.setText(R.string.userinfo_edit);
		rightView.setVisibility(View.VISIBLE);
		comit.setOnClickListener(this);
		findViewById(R.id.userinfo_img_lay).setOnClickListener(this);
		group.setOnCheckedChangeListener(this);
		// The screen starts in mode 0, so the name stays locked until edit mode is entered.
		et_name.setEnabled(false);

        loadingDialog = new LoadingDialog2(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back:
			goBack();
			break;
		case R.id.title_right_view:
			// Toggles between 0 and 1; the button label then offers the opposite action.
			editMode = editMode == 0? 1 : 0;
			if(editMode == 1){
                rightView.setText(R.string.userinfo_cancle);
            }else{
                rightView.setText(R.string.userinfo_edit);
            }
            setEditMode(editMode);
			break;
		case R.id.userinfo_img_lay:
		case R.id.userinfo_img:
			photoAction = 1;
			showPhotoPopup();
			break;
		case R.id.userinfo_comit:
		    String name = et_name.getText().toString();
			if(TextUtils.isEmpty(name)){
				ToastUtils.show("昵称不能为空！");
				return;
			}
			// Sends the gender field, which onCheckedChanged keeps in step with the radio group,
			// together with the id from User.userInfo.
			ModifyUserRequest request = new ModifyUserRequest();
            request.setGender(gender);
			request.setUid(User.userInfo.getId());
			request.setNickName(name);
            presenter.updateUserInfo(request);
			break;
		// Popup buttons arrive in this switch because showPhotoPopup registers this activity as
		// the popup's click listener.
		case R.id.userpopupwindows_lay: 
		 case R.id.item_popupwindows_cancel:
		 photoPopup.dismiss();
		 break;
		 case R.id.item_popupwindows_camera:
			 photoPopup.dismiss();
			 if (photoAction == 1) {
				 // The camera opens only once CAMERA is granted; a denial or a rationale request
				 // just shows a prompt toast.
				 PermissionManager.getInstance().request(this,new String[]{Manifest.permission.CAMERA}, 2,new PermissionCallback() {
					 @Override
					 public void onAllGranted() {
						 openCamera();
					 }

					 @Override
					 public void onDenied(String... permission) {
						 ToastUtils.show(getString(R.string.get_permission_prompt));
					 }

					 @Override
					 public void onNeedRationale(String... permission) {
						 ToastUtils.show(getString(R.string.get_permission_prompt));
					 }
				 });
			 }

			 break;
		 case R.id.item_popupwindows_Photo:
			 photoPopup.dismiss();
			 if (photoAction == 1) {
				 PermissionManager.getInstance().request(this,
						 new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						 0,
						 new PermissionCallback() {
					 @Override
					 public void onAllGranted() {
						 // The picked image returns to onActivityResult under pickRequestCode.
						 Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						 pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						 startActivityForResult(pickIntent, pickRequestCode);
					 }

					 @Override
					 public void onDenied(String... permission) {
						 ToastUtils.show(getString(R.string.get_permission_prompt));
					 }

					 @Override
					 public void onNeedRationale(String... permission) {
						 ToastUtils.show(getString(R.string.get_permission_prompt));
					 }
				 });
			 }
			 break;
		default:
			break;
		}
	}

	/**
	 * Mode 0 locks the name, shows gender as text, hides submit and reloads the name and gender
	 * text from User.userInfo, discarding unsaved edits; mode 1 unlocks the name and swaps the
	 * text for the radio group.
	 */
	private void setEditMode(int mode){
		switch (mode) {
			case 0:
				et_name.setEnabled(false);
				sexText.setVisibility(View.VISIBLE);
				group.setVisibility(View.INVISIBLE);
                comit.setVisibility(View.GONE);
				//恢复原来的样式
                et_name.setText(TextUtils.isEmpty(User.userInfo.getNickName())? User.userInfo.getPhone() : User.userInfo.getNickName());
                if("female".equals(User.userInfo.getGender())){
                    sexText.setText(R.string.userinfo_woman);
                }else if("male".equals(User.userInfo.getGender())){
                    sexText.setText(R.string.userinfo_man);
                }
				break;
			case 1:
				et_name.setEnabled(true);
				sexText.setVisibility(View.GONE);
				group.setVisibility(View.VISIBLE);
                comit.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	 public void openCamera(){
		 Intent intent=new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the photo directory if absent so the camera app has somewhere to write.
        File f = new File(ImageDownloader.cameraPhotoPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Naming the file by the current time in milliseconds plus ".jpg" gives each capture its
        // own file.
        File camera = new File(ImageDownloader.cameraPhotoPath, String.valueOf(System.currentTimeMillis()) + ".jpg");
        tempImagePath = camera.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camera));
		 startActivityForResult(intent, captureRequestCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		 case captureRequestCode: {
			 // Continues to cropping only if a file exists at tempImagePath; otherwise the result
			 // is ignored.
			 if(!new File(tempImagePath).exists()) return;
			 Bundle bundle = new Bundle();
			 bundle.putString(CropperImgActivity.EXTRA_IMG_PATH, tempImagePath);
			 startActivityForResultWithBundle(CropperImgActivity.class, bundle, cropRequestCode);
			 break;
		 }
		case pickRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri temp = data.getData();
					//每个手机在做特定处理时产生的uri会有所不同，这里做不同处理
					String imgPath = temp.getPath();
					if(!new File(imgPath).isFile()){
						Cursor cursor = managedQuery(temp, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imgPath = cursor.getString(column_index);
					}
					tempImagePath = imgPath;
					if(!new File(imgPath).exists()) return;
					Bundle bundle = new Bundle();
					bundle.putString(CropperImgActivity.EXTRA_IMG_PATH, imgPath);
					startActivityForResultWithBundle(CropperImgActivity.class, bundle, cropRequestCode);
				} catch (Exception e) {
					LogUtils.log("获取系统相册返回的路径失败", e.toString());
					ToastUtils.show("抱歉!获取图片路径失败T_T");
				}
			}
			break;
		case cropRequestCode:
			// The cropper's result code is matched against cropRequestCode; on a match the
			// presenter uploads the selected image and the avatar is redrawn from User.userInfo.
			if(resultCode == cropRequestCode){
				presenter.uploadImage();
                loadAvatar();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void setLoading(boolean loading) {
		// Null after onDestroy, so presenter callbacks arriving later do nothing here.
		if (loadingDialog != null){
			loadingDialog.setLoadingVisible(loading);
		}
	}

	@Override
	public void onUploadFinished(boolean success) {
		if(success){
            ToastUtils.show(getResources().getString(R.string.upimage_ok));
            // After a save in edit mode, clicking the right button toggles back to mode 0, and
            // setEditMode then reloads the fields from the updated User.userInfo.
            if(editMode == 1){
                rightView.performClick();
            }
        }
	}

	@Override
	public void setAvatar(String imgPath) {
		userinfo_img.setImageURI(Uri.parse(imgPath));
	}

	public void showPhotoPopup(){

		// The first call creates the popup and shows it at the bottom of the layout; later calls
		// toggle it, dismissing it when showing and otherwise refreshing its label mode and
		// showing it again.
		if(photoPopup == null){
			photoPopup = new PostImagePopup(MyApplication.getAppContext());
			photoPopup.setBtnOnClickListener(UserInfoActivity.this);
			photoPopup.setLabelMode(photoAction);
			if(photoPopup.isShowing()){
				photoPopup.dismiss();
			}
			photoPopup.showAtLocation((View) findViewById(R.id.userinfo_lay), Gravity.BOTTOM, 0, 0);
		}else{
			if(photoPopup.isShowing()){
				photoPopup.dismiss();
			}else{
				photoPopup.setLabelMode(photoAction);
				photoPopup.showAtLocation((View) findViewById(R.id.userinfo_lay), Gravity.BOTTOM, 0, 0);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate and on each return to the foreground, so the avatar set by
		// fillUserInfo is redrawn using loadAvatar's path rule.
		loadAvatar();
	}

	private void loadAvatar(){
        if(User.userInfo != null  && !TextUtils.isEmpty(User.userInfo.getImgPath())){
			if(User.userInfo.getImgPath().contains("http")){
				userinfo_img.setImageURI(Uri.parse(User.userInfo.getImgPath()));
			}else{
				userinfo_img.setImageURI(Uri.parse("file://"+ User.userInfo.getImgPath()));
			}

        }
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the male button counts as female.
        if(group.getCheckedRadioButtonId() == R.id.userinfo_man){
            gender = "male";
        }else{
            gender = "female";
        }
    }

    @Override
    public void goBack() {
        finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the dialog makes later setLoading calls skip it.
        loadingDialog = null;
    }

}
