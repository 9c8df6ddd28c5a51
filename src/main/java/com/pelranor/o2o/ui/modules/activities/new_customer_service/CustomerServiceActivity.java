/*
 * Runs the after-sale request screen: the user chooses one of up to three service types, a reason
 * belonging to that type and an explanation without emoji, and attaches photos.
 * presenter.loadServiceTypes starts the flow, and the types arrive through showServiceTypes. The
 * presenter drives the screen through the CustomerServiceView methods, reading the form and
 * locking or unlocking it, while the image and goods adapters call back through their listener
 * methods. Taken or picked photos are written into a per-order folder and tracked in
 * pendingUploadHashes, which uploadHandler rechecks every 200 ms so submit stays disabled while
 * any image is still pending. Submit hands uploadHandler to the presenter, and a later message
 * with what 100 either finishes the submission or hides the loading dialog.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service;

import android.Manifest;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.Reason;
import com.pelranor.o2o.dao.pojo.response.GetServiceTypeReponse;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale.CustomerServicePresenter;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale.ImageCallback;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale.ImageItem;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale.CustomerServiceView;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.BitmapUtil;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ReasonPickerPopup;
import com.pelranor.o2o.utils.StorageUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 售后页面
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CustomerServiceGoodsAdapter.GoodsChangeListener, ImageCallback, CustomerServiceView {
    public static final String EXTRA_ORDER_STATUS = "order_staus";
    public static final String EXTRA_ORDER_NUMBER = "order_number";
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_TRIGGER_NUM = "triggerNum";
    /**
     * Root folder for the per-order photo folders. It is set once by the static block below,
     * before any instance exists.
     */
    public static String BASE_DIR;
    public static final int ACTIVITY_REQUEST_CODE = 10010;

    // 选择商品界面使用的newIntent
    public static final String EXTRA_ORDER_DETAILS_SUCCESS = "ORDER_DETAILS_IS_SUCCESS"; //订单详情列表是否成功获取返回的数据
    public static final String EXTRA_GOODS = "GOODS"; //商品
    public static final String EXTRA_ORDER = "ORDER"; //商品列表
    public static final int REQUEST_CODE_DEFAULT = 88;

    static {
        // Uses the external storage path while it is mounted. Otherwise it falls back to the app's
        // own root directory, so photos always get a writable base.
        if (StorageUtils.isExternalStorageMounted()) {
            BASE_DIR = StorageUtils.getExternalStoragePath() + "/FFZX/";
        } else {
            BASE_DIR = StorageUtils.getAppRootDir(MyApplication.getAppContext()) + "FFZX/";
        }
    }

    private CustomerServicePresenter presenter;
    private TextView titleName;
    private TextView titleBack;
    private TextView errorRetry;
    private RecyclerView imageRecyclerView;
    private RadioGroup typeGroup;
    private RadioButton typeOneButton;
    private RadioButton typeTwoButton;
    private RadioButton typeThreeButton;
    private TextView reasonText;
    private EditText explainEditText;
    private Button submitButton;
    private File photoDir;
    private GridLayoutManager gridLayoutManager;
    /**
     * Target file for the photo slot being filled. onItemClick sets it before the chooser opens,
     * onActivityResult writes into it, and onItemDelete reuses it briefly for the removed file's
     * path.
     */
    private String currentImagePath;
    private CustomerServiceImageAdapter imageAdapter;
    private ChooseImageDialog photoSourceDialog;
    private LoadingDialog2 progressDialog;

    private List<Reason> reasons;
    private String selectedReason;
    private String orderStatus;
    private String orderNumber;
    private String orderId;

    /**
     * Id of the checked service type, taken from the tag of the checked radio button in
     * onCheckedChanged. It stays null until a type is checked.
     */
    private String serviceTypeId;
    private LinearLayout goodsLayout;
    private RecyclerView goodsRecyclerView;
    CustomerServiceGoodsAdapter goodsAdapter;
    private List<OrderGoods> goodsList;
    /**
     * Goods passed in under EXTRA_GOODS. It is set only in onServiceTypesLoaded, and its getCount
     * is the upper bound used by the quantity dialog and updateQuantityButtons.
     */
    private OrderGoods selectedGoods = null;
    private String selectedServiceType;
    /**
     * 是否成功获取到订单列表的数据
     */
    private boolean detailsSuccess = false;
    /**
     * Passed unchanged to the goods adapter. It stays null when the intent has no
     * EXTRA_TRIGGER_NUM.
     */
    private String triggerNum;
    /**
     * 购买数量
     */
    private int goodsQuantity = 1;


    /**
     * 提交是否可用
     */
    private boolean submitEnabled = true;

    /**
     * 文本变化的起始位置
     */
    private int changeStart;
    /**
     * Text as it was just before the latest edit, so afterTextChanged can put it back when the
     * edit brought in an emoji.
     */
    private String lastText;

    /**
     * 正在处理的图片路径的hashcode
     */
    private List<Integer> pendingUploadHashes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentImagePath is restored here because the camera result may reach a recreated
        // activity. onActivityResult needs the path to find the captured file, and without this
        // restore it would be null.
        if (savedInstanceState != null) {
            currentImagePath = savedInstanceState.getString("currentImagePath");
        }

        setContentView(R.layout.activity_customer_service);
        presenter = new CustomerServicePresenter(this, this);
        presenter.initialize();


        // titleName is assigned only in initView, so this line depends on the view binding having
        // run during the calls above.
        titleName.setText(R.string.customer_service_title);

        orderStatus = this.getIntent().getStringExtra(EXTRA_ORDER_STATUS);
        orderNumber = this.getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
        // When no order id is passed, "000" is used. It also names the photo folder, so such
        // requests share BASE_DIR + "000".
        orderId = getIntent().hasExtra(EXTRA_ORDER_ID) ? getIntent().getStringExtra(EXTRA_ORDER_ID) : "000";
        if (this.getIntent().hasExtra(EXTRA_TRIGGER_NUM)) {
            triggerNum = this.getIntent().getStringExtra(EXTRA_TRIGGER_NUM);
        }

        // Each order gets its own photo folder, created on first use. mkdirs also creates BASE_DIR
        // itself if it is missing.
        photoDir = new File(BASE_DIR + orderId);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // The types are requested only after the intent fields are read, because the presenter
        // reads them back through getOrderNumber, getStatus and getOrderId.
        presenter.loadServiceTypes();

        // Starts with no goods. onServiceTypesLoaded supplies the list later.
        goodsAdapter = new CustomerServiceGoodsAdapter(this, null, this, triggerNum);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentImagePath", currentImagePath);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishActivity(this);
                break;

            case R.id.customer_service_error_retry:
                presenter.loadServiceTypes();
                break;

            case R.id.customer_service_reason_tv:
                // A reason list exists only once a type is checked, because onCheckedChanged is
                // what fills reasons.
                if (typeGroup.getCheckedRadioButtonId() == -1) {
                    ToastUtils.show(getResources().getString(R.string.customer_service_type_required));
                    return;
                }

                final List<String> reasonNames = new ArrayList<>();
                for (Reason reason : reasons) {
                    reasonNames.add(reason.getName());
                }

                // selectedReason is passed in so that the popup can mark the current choice. After
                // a type change it is "", so nothing is marked.
                final ReasonPickerPopup reasonPopup = new ReasonPickerPopup(this, reasonNames, selectedReason);
                reasonPopup.setOnItemClickListener(new ReasonPickerPopup.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(int index) {
                        // The shown name and the reason id are kept in parallel. The tag holds the
                        // id that getReason returns. The index is valid in both lists
                        // because reasonNames was built from reasons in order.
                        selectedReason = reasonNames.get(index);
                        reasonText.setText(selectedReason + " ");
                        reasonText.setTag(reasons.get(index).getId());
                        reasonPopup.dismiss();
                    }
                });
                reasonPopup.show();

                break;

            case R.id.customer_service_submit_btn:
                // The presenter receives the same handler used for image work. Its completion
                // message (what 100) decides whether submitAfterSale runs.
                presenter.submit(uploadHandler);
                break;
        }
    }

    @Override
    public void initViews() {
        // Closes the screen through finishActivity. closeOnError also reaches here.
        finishActivity(this);
    }

    @Override
    public void initView(View contentView) {
        titleName = (TextView) this.findViewById(R.id.title_name);
        titleBack = (TextView) this.findViewById(R.id.title_back);
        errorRetry = (TextView) this.findViewById(R.id.customer_service_error_retry);
        imageRecyclerView = (RecyclerView) this.findViewById(R.id.customer_service_image_rv);
        typeGroup = (RadioGroup) this.findViewById(R.id.customer_service_type_rg);
        typeOneButton = (RadioButton) this.findViewById(R.id.customer_service_type_one);
        typeTwoButton = (RadioButton) this.findViewById(R.id.customer_service_type_two);
        typeThreeButton = (RadioButton) this.findViewById(R.id.customer_service_type_three);
        reasonText = (TextView) this.findViewById(R.id.customer_service_reason_tv);
        explainEditText = (EditText) this.findViewById(R.id.customer_service_explain_et);
        submitButton = (Button) this.findViewById(R.id.customer_service_submit_btn);
        goodsLayout = (LinearLayout) this.findViewById(R.id.customer_service_goods_layout);

        LinearLayoutManager layoutManager_goods = new LinearLayoutManager(this);
        // Auto-measure lets the goods list size itself to its rows inside the surrounding layout.
        layoutManager_goods.setAutoMeasureEnabled(true);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.activity_customer_service_good_listview);
        goodsRecyclerView.setLayoutManager(layoutManager_goods);


        // Shows the photos three per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        imageAdapter = new CustomerServiceImageAdapter(this, this);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setAdapter(imageAdapter);

        photoSourceDialog = new ChooseImageDialog(this);
        // The dialog gets the activity so its camera and gallery results come back to
        // onActivityResult here.
        photoSourceDialog.setActivity(this);

        progressDialog = new LoadingDialog2(this);

        explainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only the text from the start of the change to the end. Example: typing
                // one character at position 5 of "abcdefg" checks "fg" plus the new character, so
                // untouched text before the edit is not rescanned.
                String str = s.toString().substring(changeStart);
                LogUtils.log("emoji", str);

                if (containsEmoji(str)) {
                    ToastUtils.show(getResources().getString(R.string.customer_service_input_emoji));
                    // Puts back the pre-edit text. setText re-enters this watcher with changeStart
                    // 0, so the restored text is checked in full.
                    explainEditText.setText(lastText);

                    CharSequence text = explainEditText.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        // setText leaves the cursor at the start, so it is moved to the end to let
                        // typing continue.
                        Selection.setSelection(spanText, text.length());
                    }
                }
                LogUtils.log("length", s.length() + "");
                // The toast fires only when the length is exactly 200, not at every length above
                // it.
                if (s.length() == 200) {
                    ToastUtils.show(getResources().getString(R.string.customer_service_only_200_words));
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Click listeners are attached here rather than in the layout, and they all route to
        // onClick.
        submitButton.setOnClickListener(this);

        titleBack.setOnClickListener(this);
        errorRetry.setOnClickListener(this);
        reasonText.setOnClickListener(this);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // The isShowing checks make repeated calls harmless: a second show or dismiss in a row
            // does nothing.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onItemDelete(int position) {
        // The path is read before the item is removed, because after the removal the position
        // points at the next image.
        currentImagePath = imageAdapter.getImages().get(position).getPath();
        imageAdapter.getImages().remove(position);
        imageAdapter.notifyItemRemoved(position);
        // Rebinds every row that shifted left. Example: with 4 images, deleting position 1
        // refreshes positions 1 and 2, the 2 rows that moved.
        imageAdapter.notifyItemRangeChanged(position, imageAdapter.getItemCount()-position);
        // The processed copy on disk is deleted together with the grid entry.
        StorageUtils.deletePath(currentImagePath);
    }

    @Override
    public void onItemClick(int position) {
        //SDCard 读写 权限申请
        if (ContextCompat.checkSelfPermission(CustomerServiceActivity.this
                , Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The storage and camera requests do not wait for an answer, and the chooser below
            // opens anyway. Request codes 0 and 2 are the ones onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(CustomerServiceActivity.this
                    , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
        //相机权限申请
        if (ContextCompat.checkSelfPermission(CustomerServiceActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
        // A new target path is made for every slot click. The camera writes to it, and a gallery
        // pick is copied into it, so both sources end up inside photoDir.
        currentImagePath = StorageUtils.buildImagePath(photoDir.getPath(), null);
        photoSourceDialog.setCameraPath(currentImagePath);
        photoSourceDialog.show();
        LogUtils.log("file", currentImagePath);
    }

    @Override
    public void onItemRetry(int position) {
        // Re-uploads the item already at this position. The result returns through uploadHandler
        // like the first upload.
        presenter.uploadImage(imageAdapter.getImages().get(position), position, uploadHandler);
    }


    /**
     * Drives the image processing and upload state. A message whose what equals a pending path
     * hash keeps submit disabled. Each message re-posts, after 200 ms, every pending hash that is
     * not already queued, so the check repeats while any image is still being processed.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The loop below keeps re-posting pending hashes as message codes, so each such
            // message holds submit disabled until that image's work ends.
            if (pendingUploadHashes.contains(msg.what)) {
                submitButton.setEnabled(false);
            }

            // A what of 0 carrying a pending hash in arg1 ends that image's work. Its queued
            // polling messages are dropped before the hash leaves the list.
            if (msg.what == 0) {
                if (pendingUploadHashes.contains(msg.arg1)) {
                    this.removeMessages(msg.arg1);
                    imageAdapter.notifyDataSetChanged();
                    // Removes by index. remove(msg.arg1) would pick the int overload and treat the
                    // hash as a position.
                    pendingUploadHashes.remove(pendingUploadHashes.indexOf(msg.arg1));
                    submitButton.setEnabled(true);
                }
            }

            // Only hashes without a queued message are re-posted, so each pending image has at
            // most one poll message waiting at any time.
            for (int hashcode : pendingUploadHashes) {
                if (!uploadHandler.hasMessages(hashcode)) {
                    uploadHandler.sendEmptyMessageDelayed(hashcode, 200);
                }
            }

            switch (msg.what) {
                case 100:
                    // The success toast shows whenever every image is uploaded, whether or not a
                    // submission is waiting.
                    if (presenter.allImagesUploaded()) {
                        ToastUtils.show(getResources().getString(R.string.customer_service_upload_image_success));
                    }

                    // The request is sent only when submit was pressed and nothing is left to
                    // upload. Otherwise the loading dialog is hidden, and a pending submission
                    // tells the user to upload the rest first.
                    if (presenter.isSubmitting() && presenter.allImagesUploaded()) {
                        presenter.submitAfterSale();
                    } else {
                        setLoading(false);
                        if (presenter.isSubmitting()) {
                            ToastUtils.show(getResources().getString(R.string.customer_service_continue_upload));
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so no empty slot is added.
        if (resultCode == RESULT_OK) {
            ImageItem imageItem = new ImageItem();
            switch (requestCode) {
                // 相册
                case ChooseImageDialog.REQUEST_PICK_IMAGE:
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the picked content URI to a file path through the media DATA
                    // column.
                    CursorLoader loader = new CursorLoader(this, data.getData(), proj, null, null, null);

                    Cursor cursor = loader.loadInBackground();
                    int column_index = cursor.getColumnIndex(proj[0]);
                    cursor.moveToFirst();
                    String filePath = cursor.getString(column_index);
                    cursor.close();
                    if (filePath != null && filePath.length() > 0) {

                        File file = new File(filePath);

                        // The grid shows currentImagePath, not the picked file. The picked image
                        // is written there by saveBitmapAsync, which keeps the original untouched.
                        imageItem.setPath(currentImagePath);
                        addImage(imageItem);

                        BitmapUtil.saveBitmapAsync(file.getPath(), currentImagePath, uploadHandler);
                        // The hash is added right after the async work starts. Messages to
                        // uploadHandler are handled on this thread only after this method returns,
                        // so the first one already finds the hash pending.
                        pendingUploadHashes.add(currentImagePath.hashCode());

                    }

                    break;
                // 拍照
                case ChooseImageDialog.REQUEST_CAPTURE_IMAGE:

                    // The camera wrote straight to currentImagePath, so a missing file means the
                    // capture produced nothing.
                    File file = new File(currentImagePath);
                    if (file.exists()) {
                        imageItem.setPath(currentImagePath);
                        addImage(imageItem);

                        // Source and target are the same path here, so the captured photo is
                        // replaced by its processed version.
                        BitmapUtil.saveBitmapAsync(file.getPath(), currentImagePath, uploadHandler);
                        pendingUploadHashes.add(currentImagePath.hashCode());
                        LogUtils.log("mPhotoPath", currentImagePath);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.customer_service_camera_error));
                    }

                    break;
            }
        }
    }

    public void addImage(ImageItem imageItem) {
        imageAdapter.addImage(imageItem);
    }

    @Override
    public List<ImageItem> getImageItems() {
        return imageAdapter.getImages();
    }

    @Override
    public void updateImage(int index, ImageItem imageItem) {
        // Replaces the item in place, keeping every other image at its index.
        imageAdapter.getImages().remove(index);
        imageAdapter.getImages().add(index, imageItem);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.customer_service_type_one:
                // The tag was set to the whole GetServiceTypeReponse in showServiceTypes. This
                // listener is attached only after those tags are set, so the checked button's tag
                // is present.
                reasons = ((GetServiceTypeReponse) typeOneButton.getTag()).getReasons();
                serviceTypeId = ((GetServiceTypeReponse) typeOneButton.getTag()).getId();
                break;
            case R.id.customer_service_type_two:
                reasons = ((GetServiceTypeReponse) typeTwoButton.getTag()).getReasons();
                serviceTypeId = ((GetServiceTypeReponse) typeTwoButton.getTag()).getId();
                break;
            case R.id.customer_service_type_three:
                reasons = ((GetServiceTypeReponse) typeThreeButton.getTag()).getReasons();
                serviceTypeId = ((GetServiceTypeReponse) typeThreeButton.getTag()).getId();
                break;
        }

        // The reason list belongs to the type, so any earlier reason choice is cleared.
        // getReason then returns "".
        reasonText.setText(getString(R.string.customerService_chose_reason));
        reasonText.setTag(null);
        selectedReason = "";
    }

    @Override
    public String getDesc() {
        return explainEditText.getText().toString();
    }

    @Override
    public void showServiceTypes(List<GetServiceTypeReponse> serviceTypes) {
        if (serviceTypes != null && serviceTypes.size() > 0) {
            typeOneButton.setText(serviceTypes.get(0).getName());
            typeOneButton.setTag(serviceTypes.get(0));

            if (serviceTypes.size() > 1) {
                typeTwoButton.setText(serviceTypes.get(1).getName());
                typeTwoButton.setTag(serviceTypes.get(1));
            } else {
                typeTwoButton.setVisibility(View.GONE);
            }

            if (serviceTypes.size() > 2) {
                typeThreeButton.setText(serviceTypes.get(2).getName());
                typeThreeButton.setTag(serviceTypes.get(2));
            } else {
                typeThreeButton.setVisibility(View.GONE);
            }
            // The listener is attached after the tags, so a check can never see a missing tag.
            typeGroup.setOnCheckedChangeListener(this);
        } else {
            setLoadError(true);
        }
    }

    @Override
    public String getServiceType() {
        return serviceTypeId;
    }

    @Override
    public String getReason() {
        // Returns the id of the chosen reason stored as the tag, or "" when no reason is chosen
        // since the last type change.
        return reasonText.getTag() != null ? reasonText.getTag().toString() : "";
    }

    @Override
    public int getCount() {
        // The quantity comes from the goods adapter, not from goodsQuantity in this class.
        return goodsAdapter.getLastCount();
    }

    @Override
    public OrderGoods getSelectedGoods() {
        return selectedGoods;
    }

    @Override
    public String getOrderNumber() {
        return orderNumber;
    }

    @Override
    public String getStatus() {
        return orderStatus;
    }

    @Override
    public void setLoadError(boolean bool) {
        // In the error state the retry link is shown and all three type buttons are disabled. A
        // false value reverses both.
        errorRetry.setVisibility(bool ? View.VISIBLE : View.GONE);
        typeOneButton.setEnabled(!bool);
        typeTwoButton.setEnabled(!bool);
        typeThreeButton.setEnabled(!bool);
    }

    @Override
    public boolean isServiceTypeRequired() {
        // Returns true when any type button is checked, because -1 means no check.
        return typeGroup.getCheckedRadioButtonId() != -1;
    }

    @Override
    public void showToast(int id) {
        // Resolves the string resource and shows it as a toast through showErrorMessage.
        showErrorMessage(getString(id));
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置个按键监听是否锁定
     *
     * @param enable
     */
    @Override
    public void setSubmitEnabled(boolean enable) {
        // Locking submit also locks the explanation field, so the text cannot change while a
        // submission is in progress.
        submitButton.setEnabled(enable);
        submitEnabled = enable;
        explainEditText.setEnabled(enable);
    }

    @Override
    public void setEditable(boolean isEnable) {
        // Changes only the explanation field and leaves the submit button as it is.
        explainEditText.setEnabled(isEnable);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.show(msg);
    }

    public void closeOnError(boolean finish) {
        initViews();
    }

    @Override
    public void onServiceTypesLoaded() {
        Bundle extras = this.getIntent().getExtras();
        // Without passed goods, only the first type stays usable and the goods list is hidden.
        // With goods, the first type is disabled instead and the list is shown.
        if (extras.getSerializable(EXTRA_GOODS) == null) {
            typeTwoButton.setTextColor(ContextCompat.getColor(this, R.color.gray1));
            typeThreeButton.setTextColor(ContextCompat.getColor(this, R.color.gray1));
            typeTwoButton.setEnabled(false);
            typeThreeButton.setEnabled(false);

            goodsLayout.setVisibility(View.GONE);
        } else {
            selectedGoods = (OrderGoods) extras.getSerializable(EXTRA_GOODS);
            goodsList = (List<OrderGoods>) extras.getSerializable(EXTRA_ORDER);

            typeOneButton.setTextColor(ContextCompat.getColor(this, R.color.gray1));
            typeOneButton.setEnabled(false);
            goodsLayout.setVisibility(View.VISIBLE);
            // A give type of "1" shows every goods item of the order under EXTRA_ORDER. Any other
            // value shows only the selected goods.
            if ("1".equals(selectedGoods.getGiveType())) {
                goodsAdapter.setGoodsList(goodsList);
            } else {
                List<OrderGoods> goodsList = new ArrayList<>();
                goodsList.add(selectedGoods);
                goodsAdapter.setGoodsList(goodsList);
            }
            // The adapter is attached only now, once its list is set, so the goods list stays
            // empty until then.
            goodsRecyclerView.setAdapter(goodsAdapter);
            goodsAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void showOrderGoods(List<OrderGoods> orders) {
        if (orders != null && orders.size() > 0) {
            // An empty or null list leaves the previous goodsList in place and blocks submission.
            this.goodsList = orders;
        } else {
            ToastUtils.show(MyApplication.getAppContext().getString(R.string.update_address_get_no_content));
            submitButton.setEnabled(false);
        }

    }



    @Override
    public void onAdd(OrderGoods goods, int position) {

    }

    @Override
    public void onSubtract(OrderGoods goods, int position) {

    }

    @Override
    public void onDelete(OrderGoods goods, int position) {

    }

    /**
     * 弹出购买数量输入框
     *
     * @param text
     * @param button1
     * @param button2
     */
    public void showQuantityDialog(final TextView text, final Button button1, final Button button2) {

        // Builds a dimmed, focusable quantity popup. goodsQuantity is the shared value that the
        // +/- buttons, the text watcher and the confirm check all read and write.
        View inflate = LayoutInflater.from(this).inflate(R.layout.input_edittext, null);

        TextView title = (TextView) inflate.findViewById(R.id.input_title);
        title.setText(getString(R.string.input_edittext_title2));

        final EditText inputEt = (EditText) inflate.findViewById(R.id.input_edittext_et);
        Button input_confirm_btn = (Button) inflate.findViewById(R.id.input_confirm_btn);
        Button input_pop_reduce = (Button) inflate.findViewById(R.id.input_pop_reduce);
        Button input_pop_increase = (Button) inflate.findViewById(R.id.input_pop_increase);
        final Button input_cancel_btn = (Button) inflate.findViewById(R.id.input_cancel_btn);
        inputEt.setText(text.getText().toString());

        Editable etext = inputEt.getText();
        // The whole number is selected, so the first digit typed replaces it.
        Selection.selectAll(etext);

        final PopupWindow popWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setOutsideTouchable(true);
        popWindow.setClippingEnabled(true);

        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred over the row's parent and raised 100 px, which keeps it above the resized input
        // area.
        popWindow.showAtLocation((View) text.getParent(), Gravity.CENTER, 0, -100);

        InputMethodManager imm = (InputMethodManager) CustomerServiceActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the user can type a number right away.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.input_confirm_btn:
                        // Confirming an empty field closes the popup without changing the shown
                        // quantity.
                        if (inputEt.getText().toString().equals("")) {
                            popWindow.dismiss();
                            return;
                        }
                        if (goodsQuantity < 1) {
                            ToastUtils.show(getResources().getString(R.string.customer_service_input_msg));
                            return;
                        }

                        // The upper bound is the count of the selected goods. Example: with a
                        // count of 3, confirming 4 shows a toast and keeps the popup open.
                        if (goodsQuantity > selectedGoods.getCount()) {
                            ToastUtils.show(getResources().getString(R.string.goods_quantity_selector_move));
                            return;
                        }
                        updateQuantityButtons(goodsQuantity, button1, button2);
                        text.setText("" + goodsQuantity);

                        popWindow.dismiss();
                        break;

                    case R.id.input_cancel_btn:
                        popWindow.dismiss();
                        break;
                    case R.id.input_pop_reduce:
                        goodsQuantity--;
                        // Clamps at 1 and returns before setText, so the field keeps showing 1.
                        if (goodsQuantity < 1) {
                            goodsQuantity = 1;
                            ToastUtils.show(getResources().getString(R.string.goods_quantity_selector_under));
                            return;
                        }
                        inputEt.setText(goodsQuantity + "");
                        Selection.selectAll(inputEt.getText());

                        break;
                    case R.id.input_pop_increase:
                        goodsQuantity++;
                        // Example: with a count of 3 and goodsQuantity at 3, a press makes it 4,
                        // which is clamped back to 3 with a toast, and the field is left
                        // unchanged.
                        if (goodsQuantity > selectedGoods.getCount()) {
                            goodsQuantity = selectedGoods.getCount();
                            ToastUtils.show(getResources().getString(R.string.goods_quantity_selector_move));
                            return;
                        }
                        inputEt.setText(goodsQuantity + "");
                        Selection.selectAll(inputEt.getText());
                        break;
                }
            }
        };

        input_confirm_btn.setOnClickListener(l);
        input_cancel_btn.setOnClickListener(l);
        input_pop_reduce.setOnClickListener(l);
        input_pop_increase.setOnClickListener(l);

        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves goodsQuantity at its last value. The confirm branch treats
                // an empty field as cancel.
                if (!TextUtils.isEmpty(s.toString())) {
                    goodsQuantity = Integer.valueOf(s.toString());
                }
            }
        });
        WindowManager.LayoutParams wlBackground = this.getWindow().getAttributes();
        // Dims the whole activity window while the popup is up. The dismiss listener below sets it
        // back to 1, whichever way the popup closes.
        wlBackground.alpha = 0.5f;// 0.0-1.0
        this.getWindow().setAttributes(wlBackground);

        //当PopupWindow消失时,恢复其为原来的颜色
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = CustomerServiceActivity.this.getWindow().getAttributes();
                wl.alpha = 1f;
                CustomerServiceActivity.this.getWindow().setAttributes(wl);
            }
        });
    }

    /**
     * 根据itemview的购买数量修改加减按键的颜色
     *
     * @param count
     * @param button1
     * @param button2
     */
    public void updateQuantityButtons(int count, Button button1, Button button2) {

        // button2 is the decrease side and button1 the increase side. Example: with a count of 5,
        // quantity 1 disables button2, quantity 5 disables button1, and 3 enables both.
        if (count == 1) {
            button2.setEnabled(false);
            button1.setEnabled(true);
        } else if (count == selectedGoods.getCount()) {
            button1.setEnabled(false);
            button2.setEnabled(true);
        } else {
            button2.setEnabled(true);
            button1.setEnabled(true);
        }
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // The pattern is compiled on every call. find() returns true at the first match anywhere,
        // so a single matching character is enough.
        String reg = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        Pattern p = Pattern.compile(reg, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        return m.find();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 0 and 2 are the ones onItemClick uses for storage and camera. A denial only shows a
        // message and does not stop the chooser. A request made while the other still waits is
        // answered at once with empty arrays (cancelled): nothing to show.
        if (grantResults.length == 0) {
            return;
        }
        // Each request asks for a single permission, so only the first result is checked.
        switch (requestCode) {
            case 0:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log("获取成功", "获取成功");
                } else {
                    LogUtils.log("获取失败", "获取失败");
                    ToastUtils.show("请先给示例应用读取照片的权限吧");
                }
                break;
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log("摄像获取成功", "获取成功");
                } else {
                    LogUtils.log("摄像获取失败", "获取失败");
                    ToastUtils.show("请先给示例应用拍照的权限吧");
                }
                break;
        }
    }
}
