/*
 * Carries out the profile saves that UserInfoActivity requests and reports back through
 * UserInfoView. A nickname and gender change goes straight to ApiImpl.modifyUserInfo; on success
 * the request's values are written into the static User.userInfo, which is stored as JSON under
 * the preference key "userInfo". An avatar change runs in two steps: uploadImage checks the first
 * selected image's size and passes it to an AsyncTask that uploads the file, and a successful
 * upload sends the returned path through modifyUserImage. The PostImageSelection static selection
 * is cleared when an image is too large and after each background upload finishes.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_info;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net.UrlBuilder;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.ModifyUserRequest;
import com.pelranor.o2o.dao.pojo.request.UpdateUserImgRequest;
import com.pelranor.o2o.dao.pojo.response.ModifyUserImageRespose;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.third_party_views.postimg.PostImageHelper;
import com.pelranor.o2o.ui.views.third_party_views.postimg.PostImageSelection;
import com.pelranor.o2o.utils.FileUploader;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class UserInfoPresenter {

    UserInfoView view;

    public boolean uploading = false;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
    }

    public boolean isUploading(){
        return uploading;
    }

    public void updateUserInfo(final ModifyUserRequest request){
        // The loading state opened here is closed by handleUserInfoSaved on success and directly
        // by either failure callback.
        view.setLoading(true);
        ApiImpl.getInstance().modifyUserInfo(request, new CallBack<Void>() {
            @Override
            public void onSuccess(Void data, ResponseData responseData, String message) {
                handleUserInfoSaved(request,data,responseData,message);
            }

            @Override
            public void onFailed(String message, ResponseData responseData) {
                ToastUtils.show(message);
                view.setLoading(false);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable error, String message) {
                ToastUtils.show(message);
                view.setLoading(false);
            }
        });
    }

    public void updateUserAvatar(UpdateUserImgRequest request){
        ApiImpl.getInstance().modifyUserImage(request, new CallBack<ModifyUserImageRespose>() {
            @Override
            public void onSuccess(ModifyUserImageRespose data, ResponseData<ModifyUserImageRespose> response, String message) {
                handleAvatarSaved(data,response,message);
            }

            @Override
            public void onFailed(String message, ResponseData responseData) {
                ToastUtils.show(message);
                view.setLoading(false);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable error, String message) {
                ToastUtils.show(message);
                view.setLoading(false);
            }
        });

    }

    /**
     * Copies the sent values, not the response, into User.userInfo and saves the whole object as
     * JSON, then calls onUploadFinished before hiding the loading state.
     */
    private void handleUserInfoSaved(ModifyUserRequest request, Void data, ResponseData<Void> response, String message){
        User.userInfo.setNickName(request.getNickName());
        User.userInfo.setGender(request.getGender());
        PreferenceHelper.getInstance().putString("userInfo", new Gson().toJson(User.userInfo));
        view.onUploadFinished(true);
        view.setLoading(false);
    }

    private void handleAvatarSaved(ModifyUserImageRespose data,ResponseData<ModifyUserImageRespose> response, String message){
        // A missing body or empty image path counts as failure even though the call itself
        // succeeded.
        if(data == null || TextUtils.isEmpty(data.getImgPath())){
            ToastUtils.show("修改失败，请稍后再试吧");
            view.setLoading(false);
            return;
        }
        ToastUtils.show("修改头像成功！");
        User.userInfo.setImgPath(data.getImgPath());
        PreferenceHelper.getInstance().putString("userInfo", new Gson().toJson(User.userInfo));
        view.setLoading(false);
    }

    /**
     * Reads the first path in PostImageSelection.selectedPaths; an empty list or unreadable file
     * throws, and the catch only hides the loading state.
     */
    public void uploadImage() {
        try {
            view.setLoading(true);
            File file = new File(PostImageSelection.selectedPaths.get(0));
            FileInputStream fis = new FileInputStream(file);
            // Rejects an image whose stream reports more than 300*1024 = 307200 bytes available,
            // clearing the selection so a new image must be chosen.
            if(fis.available() > 300*1024){
                ToastUtils.show(MyApplication.getAppContext().getResources().getString(R.string.upimage_toobig));
                PostImageSelection.selectedBitmaps.clear();
                PostImageSelection.selectedPaths.clear();
                PostImageSelection.selectedCount = 0;
                PostImageHelper.reset();
                fis.close();
                view.setLoading(false);
            }else{
                String path = PostImageSelection.selectedPaths.get(0);
                ImageUploadTask task = new ImageUploadTask();
                // The upload runs off the main thread, and loading stays visible until
                // onPostExecute or the avatar request ends it.
                task.execute(path);
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            view.setLoading(false);
        }

    }

    /**
     * Uploads one file in the background, then on the main thread either reports failure or starts
     * the avatar update.
     */
    class ImageUploadTask extends AsyncTask<String, Void, String> {

        String imagePath = "";

        @Override
        protected String doInBackground(String... params) {
            return uploadFile(params);
        }

        /**
         * Returns null if the upload returned nothing or threw, an empty string when the JSON
         * status is not "0", and otherwise the path field, which is also stored as User.userInfo's
         * up_photo.
         */
        protected String uploadFile(String... arg0) {
            imagePath = arg0[0];
            String str = null;
            try {
                str = FileUploader.upload(new File(imagePath));

                if (str != null) {
                    // Each occurrence of "size" in the raw response is replaced with
                    // UrlBuilder.USER_IMG_SIZE before parsing.
                    str = str.trim().replace("size",UrlBuilder.USER_IMG_SIZE);

                    JSONObject mobileObject = new JSONObject(str);
                    if ("0".equals(mobileObject.getString("status"))) {
                        str =  mobileObject.getString("path");
                        User.userInfo.setUp_photo(str);
                    }else{
                        str = "";
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
                str = null;
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            // TextUtils.isEmpty treats null and "" alike, so both failure results show the same
            // error.
            if(TextUtils.isEmpty(result)){
                ToastUtils.show(MyApplication.getAppContext().getResources().getString(R.string.upimage_erro));
                view.setLoading(false);
            }else{
                UpdateUserImgRequest request = new UpdateUserImgRequest();
                request.setId(User.userInfo.getId());
                // The path comes from up_photo, set in uploadFile, rather than from result.
                request.setPath(User.userInfo.getUp_photo());
                updateUserAvatar(request);
            }
            // The selection is cleared on both outcomes.
            PostImageSelection.selectedBitmaps.clear();
            PostImageSelection.selectedPaths.clear();
            PostImageSelection.selectedCount = 0;
            PostImageHelper.reset();
        }
    }
}
