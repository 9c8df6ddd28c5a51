/*
 * Presenter behind the feedback screen: it compresses a chosen photo with Luban, uploads the
 * compressed file and sends the final suggestion. Each operation opens the view's loading dialog
 * through hideLoading() and closes it through getApi() when the request ends. It then reports the
 * outcome: submitFeedback(path, url) for an uploaded image, showEmpty() for a sent suggestion, or
 * showMessage() for a failed upload, compression or send. View calls inside callbacks are guarded
 * by isViewAttached(), so replies that arrive after the screen is destroyed are dropped.
 */
package com.pelranor.o2o.ui.modules.activities.feed_back;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import retrofit2.Call;
import com.pelranor.o2o.dao.pojo.request.SendSuggestRequest;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.utils.FileUploader;
import com.pelranor.o2o.utils.LogUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

class FeedBackPresenter extends BasePresenter<FeedbackView>{
    FeedBackPresenter(Api api) {
        super(api);
    }

    /**
     * Only triggers the view's initial setup.
     */
    @Override
    public void start() {
        getView().showLoading();
    }

    /**
     * Compression runs first, and only its output file is uploaded; that file's path is what the
     * view later stores and may delete.
     */
    void compressAndUpload(final String path) {
        if(isViewAttached()){
            getView().hideLoading();
        }
        Luban.get(MyApplication.getAppContext()).load(new File(path)).putGear(3).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(final File file) {
                //压缩成功后调用，返回压缩后的图片文件
                LogUtils.log("tag","file:"+file);
                // Logs the size in whole kilobytes, for example 153600 bytes as 150kb.
                LogUtils.log("tag","file_size:"+(file.length()/1024)+"kb");
                LogUtils.log("tag","file_path"+file.getPath());
                getApi().uploadImage(file, new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        LogUtils.log("tag_下载成功","" + url);
                        if(isViewAttached()){
                            getView().getApi();
                            // Passes both the compressed local path, used for the preview, and the
                            // returned URL, used in the suggestion request.
                            getView().submitFeedback(file.getPath(), url);
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        if(isViewAttached()) {
                            if(e != null){
                                e.printStackTrace();
                            }
                            getView().getApi();
                            getView().showMessage(MyApplication.getAppResources()
                                    .getString(R.string.feed_back_upload_img_failed));
                        }
                    }

                    @Override
                    public void onProgress(int percent) {
                        LogUtils.log("tag_上传中","" + percent);
                    }
                });
            }

            @Override
            public void onStart() {
                //压缩开始前调用

            }

            // A compression failure shows the same upload-failed message, and nothing is uploaded.
            @Override
            public void onError(Throwable e) {
                //当压缩过程出现问题时调用
                if(isViewAttached()) {
                    getView().getApi();
                    getView().showMessage(MyApplication.getAppResources()
                            .getString(R.string.feed_back_upload_img_failed));
                }
            }
        }).launch();
    }

    /**
     * Sends the assembled suggestion; on success the view shows its success toast and then exits.
     */
    void submitSuggest(SendSuggestRequest request){
        getView().hideLoading();
        getApi().sendSuggest(request, new CallBack<Void>() {
            @Override
            public void onSuccess(Void response, ResponseData<Void> responseData, String message) {
                if(isViewAttached()){
                    getView().getApi();
                    getView().showEmpty();
                }
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                if(isViewAttached()){
                    getView().getApi();
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onNetWorkFailed(Call ex, Throwable throwable, String message) {
                if (isViewAttached()) {
                    getView().getApi();
                    getView().showMessage(message);
                }
            }
        });
    }
}
