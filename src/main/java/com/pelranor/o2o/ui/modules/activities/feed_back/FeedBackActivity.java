/*
 * Screen where a user writes feedback text, attaches up to three photos and sends them. It acts as
 * the presenter's view, and its view-interface methods do this screen's work: they set up widgets,
 * show and dismiss a loading dialog, add an uploaded image to the grid, and show a success toast
 * before finishing. Picked or captured photos come back through onActivityResult and are passed to
 * the presenter for compressing and uploading. Each returns as a URL that fills the grid's
 * trailing empty slot. uploadImages is shared with the adapter; while it holds fewer than three
 * images, one empty "add" slot sits at its end, and submitFeedback reads the uploaded URLs from it
 * in order.
 */
package com.pelranor.o2o.ui.modules.activities.feed_back;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.request.SendSuggestRequest;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.ChooseImageDialog;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.StorageUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener
        , UploadImgAdapter.OnImageActionListener, FeedbackView {

    /**
     * Only shown in the length counter; nothing in this class stops input beyond it.
     */
    public static final int MAX_TEXT_LENGTH = 100;
    private EditText contentEdit;
    private TextView lengthText;
    private Button commitButton;
    TextView titleBack;

    /**
     * Grid backing list, shared with UploadImgAdapter by reference, so changes made here appear
     * after notifyDataSetChanged.
     */
    private List<ImageItem> uploadImages;
    private FeedBackPresenter presenter;

    /**
     * Root folder for feedback photos, chosen once when the class loads: external storage when it
     * is mounted, otherwise the app's root directory.
     */
    public static String storageDir;
    static {
        if (StorageUtils.isExternalStorageMounted()) {
            storageDir = StorageUtils.getExternalStoragePath() + "/FFZX/";
        } else {
            storageDir = StorageUtils.getAppRootDir(MyApplication.getAppContext()) + "FFZX/";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Restores the camera output path, so a capture result delivered after the activity was
        // recreated still finds its file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        MyApplication.addActivity(this);
        uploadImages = new ArrayList<>();
        // The grid starts with one empty item, which the view holder draws as the add-image
        // button.
        uploadImages.add(new ImageItem());
        // Captured photos are written under storageDir plus feed_back; the mkdirs result is only
        // logged.
        photoDir = new File(storageDir + "feed_back");
        if(!photoDir.exists()){
            LogUtils.log("tag",photoDir.mkdirs()+"");
        }

        // start() calls back into showLoading below, which is where the views are found and wired
        // up.
        presenter = new FeedBackPresenter(ApiImpl.getInstance());
        presenter.attachView(this);
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter's callbacks skip view calls once this screen is gone.
        presenter.detachView();
    }

    /**
     * Called from presenter.start(). Despite its name, it does this screen's widget setup and
     * creates both dialogs.
     */
    @Override
    public void showLoading() {
        contentEdit = (EditText) findView(R.id.feedback_content);
        lengthText = (TextView) findView(R.id.feedback_length_txt);
        commitButton = (Button) findView(R.id.feedback_comit);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Sets the text box height to 40% of the screen width, for example 288 px on a 720 px
        // screen.
        params.height = (int) (screenWidth * 0.4);
        contentEdit.requestLayout();

        titleBack = (TextView) findView(R.id.title_back);
        TextView titleName = (TextView) findView(R.id.title_name);
        titleName.setText("意见反馈");
        // 标题监听
        titleBack.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns, so the at most three image items fit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        uploadAdapter = new UploadImgAdapter(uploadImages);
        uploadAdapter.setListener(this);
        recyclerView.setAdapter(uploadAdapter);
        uploadCountText = (TextView) findViewById(R.id.tv_uploadimg_length);
        loadingDialog = new LoadingDialog2(this);
        photoPickDialog = new ChooseImageDialog(this);
        photoPickDialog.setActivity(this);
    }

    /**
     * Shows the blocking loading dialog unless it is already visible; the presenter calls this
     * when an upload or a submit starts.
     */
    @Override
    public void hideLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog; the presenter calls this when each request ends.
     */
    @Override
    public void getApi() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reached after the suggestion has been sent. It shows the success toast, whose task later
     * finishes the activity.
     */
    @Override
    public void showEmpty() {
        showSuccessToast();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                String data = contentEdit.getText().toString();
                if(data.length() > 0){
                    showExitConfirm();
                }else{
                    finishActivity(this);
                }
                break;
            case R.id.feedback_comit:
                submitFeedback();
                break;
        }
    }

    /**
     * Empty or whitespace-only text is refused with a toast. Otherwise the request gets the member
     * id, the trimmed text and the uploaded image URLs. The loop indexes uploadImages by count,
     * which requires filled items to come before the empty slot; with two uploads, for example, it
     * fills picture1 and picture2.
     */
    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showWithGravity("请输入您的意见  ^-^",
                    0, 7, 10, 0);
        } else {
            SendSuggestRequest sugRequest = new SendSuggestRequest();
            sugRequest.setMemberId(User.userInfo.getId());
            sugRequest.setContent(content);
            int uploadCount = countUploadedImages();
            for (int i = 0; i < uploadCount; i++) {
                if (i == 0) {
                    sugRequest.setPicture1(uploadImages.get(i).getImagePath());
                } else if (i == 1) {
                    sugRequest.setPicture2(uploadImages.get(i).getImagePath());
                } else if (i == 2) {
                    sugRequest.setPicture3(uploadImages.get(i).getImagePath());
                }
            }
            presenter.submitSuggest(sugRequest);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Counts the raw length, spaces included, and enables the button for any non-zero length;
     * submitFeedback checks the trimmed text separately.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        lengthText.setText(length + "/" + MAX_TEXT_LENGTH);
        if (length != 0) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back with unsent text opens the same confirm dialog, and returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && contentEdit.getText().toString().length() > 0) {
            showExitConfirm();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes the activity; used as the confirmed exit from showExitConfirm.
     */
    @Override
    public void initViews() {
        finishActivity(this);
    }

    private void showExitConfirm() {
        (new MessageDialog(this, "提示", "你填的内容尚未提交，是否确定退出?", false,
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onOkClick(Dialog dialog) {
                        dialog.dismiss();
                        initViews();
                    }

                    @Override
                    public void onNoClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })).show();
    }

    @Override
    public void onItemClick(View itemView, int position, ImageItem imageItem) {
        if (!imageItem.hasImage()) {
            showPhotoPicker();
        }
    }

    private ChooseImageDialog photoPickDialog;
    private TextView uploadCountText;

    @Override
    public void onDeleteClick(View closeView, int position, final ImageItem item) {
        confirmDeleteImage(item);
    }

    /**
     * On confirm, deletes the compressed local file if there is one and removes the item. It then
     * appends an empty slot if none remains, so removing one of three images brings the add button
     * back. The count text is refreshed through close().
     */
    private void confirmDeleteImage(final ImageItem item) {
        (new MessageDialog(this, "提示", "是否删除图片", false,
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onOkClick(Dialog dialog) {
                        dialog.dismiss();
                        if (item.getLocalPath() != null) {
                            File file = new File(item.getLocalPath());
                            if (file.exists()) {
                                boolean isDeleted = file.delete();
                                LogUtils.log("tag", "delete:" + isDeleted);
                            }
                        }
                        uploadImages.remove(item);
                        boolean hasEmptyItem = false;
                        for (ImageItem itemTemp : uploadImages) {
                            if (!itemTemp.hasImage()) {
                                hasEmptyItem = true;
                                break;
                            }
                        }
                        if (!hasEmptyItem) {
                            uploadImages.add(new ImageItem());
                        }
                        uploadAdapter.notifyDataSetChanged();
                        close();
                    }

                    @Override
                    public void onNoClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })).show();
    }

    /**
     * Requests the storage-read and camera permissions when they are missing (request codes 0 and
     * 2) without waiting for the answer. It then sets a fresh camera output path under photoDir
     * and shows the chooser.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showPhotoPicker() {
        // 读取存储卡的权限
        if (ContextCompat.checkSelfPermission(FeedBackActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FeedBackActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
        }
        // 拍照的权限
        if (ContextCompat.checkSelfPermission(FeedBackActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FeedBackActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    2);
        }

        // Kept in photoPath so onActivityResult can find the captured image.
        photoPath = StorageUtils.buildImagePath(photoDir.getPath(), null);
        photoPickDialog.setCameraPath(photoPath);
        photoPickDialog.show();
    }

    private UploadImgAdapter uploadAdapter;
    RecyclerView recyclerView;
    private LoadingDialog2 loadingDialog;

    /**
     * Updates the "n/3" counter from the number of items that hold an image.
     */
    @Override
    public void close() {
        String count = countUploadedImages() + "/3";
        uploadCountText.setText(count);
    }

    /**
     * Handles an upload result from the presenter. It fills the last item, the empty add slot,
     * with the remote URL and the compressed local path, then appends a new empty slot only while
     * the list has fewer than three items. For example, a list of one image plus a slot (size 2)
     * becomes two images plus a new slot, and filling the slot in a size-3 list leaves three
     * images with no slot.
     */
    @Override
    public void submitFeedback(String path, String url) {
        // Creates a slot to fill if the list is empty.
        if (uploadImages.size() == 0) {
            uploadImages.add(new ImageItem());
        }
        ImageItem item = uploadImages.get(uploadImages.size() - 1);
        item.setImagePath(url);
        item.setLocalPath(path);
        if (uploadImages.size() < 3) {
            uploadImages.add(new ImageItem());
        }
        uploadAdapter.notifyDataSetChanged();
        close();
    }

    private File photoDir;

    private String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ChooseImageDialog.REQUEST_PICK_IMAGE:
                    // Resolves the picked content URI to a file path through the media store's
                    // DATA column; an empty path is skipped.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    CursorLoader loader = new CursorLoader(this, data.getData(), proj, null, null, null);
                    Cursor cursor = loader.loadInBackground();
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                    cursor.close();
                    if (picturePath != null && picturePath.length() > 0) {

                        File srcFile = new File(picturePath);
                        presenter.compressAndUpload(srcFile.getPath());
                    }
                    break;
                case ChooseImageDialog.REQUEST_CAPTURE_IMAGE:
                    // The camera output is at photoPath, which showPhotoPicker set or saved state
                    // restored.
                    File cameraFile = new File(photoPath);
                    presenter.compressAndUpload(cameraFile.getPath());
                    break;
            }
        }
    }

    /**
     * Counts only items that hold an image, so the trailing empty slot is excluded.
     */
    private int countUploadedImages() {
        int count = 0;
        for (ImageItem item : uploadImages) {
            if (item.hasImage()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows a custom centred toast, then runs a background task that waits 1 s, cancels the toast
     * through onProgressUpdate on the main thread, waits 0.5 s more, and finishes the activity in
     * onPostExecute.
     */
    private void showSuccessToast() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewGroup = inflater.inflate(
                R.layout.toast_feed_back_success_layout, (ViewGroup) findViewById(R.id.content), false);
        final Toast toast = new Toast(MyApplication.getAppContext());
        toast.setView(viewGroup);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                toast.cancel();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                finishActivity(FeedBackActivity.this);
            }
        }.execute();
    }

}
