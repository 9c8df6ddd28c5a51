/*
 * Drives an after-sale request screen: it loads service types and the order's goods, checks the
 * form, uploads the attached images and then sends the request. The view, typed as ImageCallback,
 * supplies every form value and receives results through the three nested network callbacks.
 * submit validates first. If images still need uploading, it starts those uploads and records them
 * in pendingImages; each finished upload removes its item, and message 100 goes to the caller's
 * Handler once none is pending. submitAfterSale sends only when every image reports
 * UPLOAD_SUCCESS, and a successful send opens the refund details screen and finishes the activity.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetOrderDetailRequest;
import com.pelranor.o2o.dao.pojo.request.SubmitAfterSaleRequest;
import com.pelranor.o2o.dao.pojo.response.GetServiceTypeReponse;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.SubmitAfterSaleReponse;
import com.pelranor.o2o.framwork.base.ViewInitializer;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale.ImageItem.UploadState;
import com.pelranor.o2o.ui.modules.activities.new_refund_detail.RefundDetailsActivity;
import com.pelranor.o2o.utils.FileUploader;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomerServicePresenter extends ViewInitializer<ImageCallback> {
    private List<GetServiceTypeReponse> serviceTypes;
    /**
     * Items whose upload has started and has not yet succeeded or failed. Both upload paths add to
     * it, and onUploadFinished drains it.
     */
    private List<ImageItem> pendingImages = new ArrayList();
    private boolean submitting;

    class ServiceTypesCallBack implements CallBack<List<GetServiceTypeReponse>> {
        ServiceTypesCallBack() {
        }

        @Override
        public void onSuccess(List<GetServiceTypeReponse> data, ResponseData<List<GetServiceTypeReponse>> fatherData, String explain) {
            handleServiceTypes(data, fatherData, explain);
        }

        public void handleServiceTypes(List<GetServiceTypeReponse> data, ResponseData<List<GetServiceTypeReponse>> fatherData, String explain) {
            // The list is stored on the presenter, then handed to the view. The error state is
            // cleared before loading is switched off.
            CustomerServicePresenter.this.serviceTypes = data;
            CustomerServicePresenter.this.view.setLoadError(false);
            ((ImageCallback) CustomerServicePresenter.this.view).showServiceTypes(CustomerServicePresenter.this.serviceTypes);
            CustomerServicePresenter.this.view.setLoading(false);
            CustomerServicePresenter.this.view.onServiceTypesLoaded();
        }

        @Override
        public void onFailed(String failMsg, ResponseData<List<GetServiceTypeReponse>> fatherData) {
            // A failed load puts the view into its error state and stops loading, and no list is
            // shown; network failures below do the same.
            CustomerServicePresenter.this.view.setLoadError(true);
            CustomerServicePresenter.this.view.setLoading(false);
            LogUtils.log("onFailed", failMsg);
        }

        @Override
        public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable t, String url) {
            CustomerServicePresenter.this.view.setLoadError(true);
            CustomerServicePresenter.this.view.setLoading(false);
            LogUtils.log("onFailed", t.toString());
        }
    }

    class SubmitCallBack implements CallBack<SubmitAfterSaleReponse> {
        SubmitCallBack() {
        }

        @Override
        public void onSuccess(SubmitAfterSaleReponse data, ResponseData<SubmitAfterSaleReponse> fatherData, String explain) {
            handleSubmitSuccess(data, fatherData, explain);
        }

        public void handleSubmitSuccess(SubmitAfterSaleReponse data, ResponseData<SubmitAfterSaleReponse> fatherData, String explain) {
            // Blocks the thread running this callback for 500 ms before navigating.
            SystemClock.sleep(500);
            // With no selected goods, the details screen gets an empty sku id, matching a request
            // that was sent without sku id and count.
            if (CustomerServicePresenter.this.view.getSelectedGoods() != null) {
                RefundDetailsActivity.start(CustomerServicePresenter.this.activity, CustomerServicePresenter.this.view.getOrderId(), CustomerServicePresenter.this.view.getSelectedGoods().getSkuId(), CustomerServicePresenter.this.view.getServiceType(), data.getAfterSalesId());
            } else {
                RefundDetailsActivity.start(CustomerServicePresenter.this.activity, CustomerServicePresenter.this.view.getOrderId(), "", CustomerServicePresenter.this.view.getServiceType(), data.getAfterSalesId());
            }
            // The UPDATASTATE broadcast carries ORDER_STATUS set to BACK, and it is sent before
            // this activity finishes.
            Intent backIntent = new Intent("UPDATASTATE");
            backIntent.putExtra("ORDER_STATUS", "BACK");
            CustomerServicePresenter.this.activity.sendBroadcast(backIntent);
            CustomerServicePresenter.this.activity.finish();
            CustomerServicePresenter.this.view.setLoading(false);
        }

        @Override
        public void onFailed(String failMsg, ResponseData<SubmitAfterSaleReponse> fatherData) {
            // A blank server message falls back to the generic submit-failed string; otherwise the
            // server's text is shown as it is.
            if (TextUtils.isEmpty(failMsg)) {
                CustomerServicePresenter.this.view.showToast(R.string.customer_service_submit_failed);
            } else {
                CustomerServicePresenter.this.view.showErrorMessage(failMsg);
            }
            CustomerServicePresenter.this.view.setLoading(false);
        }

        @Override
        public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable t, String url) {
            CustomerServicePresenter.this.view.showToast(R.string.customer_service_submit_failed);
            CustomerServicePresenter.this.view.setLoading(false);
        }
    }

    class OrderDetailCallBack implements CallBack<OrderReponse> {
        OrderDetailCallBack() {
        }

        @Override
        public void onSuccess(OrderReponse data, ResponseData<OrderReponse> fatherData, String explain) {
            handleOrderDetail(data, fatherData, explain);
        }

        public void handleOrderDetail(OrderReponse data, ResponseData<OrderReponse> fatherData, String explain) {
            ((ImageCallback) CustomerServicePresenter.this.view).showOrderGoods(data.getGoods());
        }

        @Override
        public void onFailed(String failMsg, ResponseData<OrderReponse> fatherData) {
            // Both failure paths still call showOrderGoods, passing null, so the view always gets
            // an answer once the request ends.
            LogUtils.log("onFailed", failMsg);
            ((ImageCallback) CustomerServicePresenter.this.view).showOrderGoods(null);
        }

        @Override
        public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable t, String url) {
            LogUtils.log("onNetWorkFailed", t.toString());
            ((ImageCallback) CustomerServicePresenter.this.view).showOrderGoods(null);
        }
    }

    public CustomerServicePresenter(Activity activity, ImageCallback view) {
        super(activity, view);
    }

    public void submit(final Handler handler) {
        // Does nothing unless validateInput passes; validateInput shows its own toast. With no
        // images, or all of them already uploaded, the request is sent at once. Otherwise
        // submitting is raised and only the uploads start; this method does not send the request
        // in that case.
        if (validateInput()) {
            final List<ImageItem> items = ((ImageCallback) this.view).getImageItems();
            // The size check comes first because allImagesUploaded returns false for an empty
            // list.
            if (items.size() == 0 || allImagesUploaded()) {
                submitAfterSale();
            } else {
                submitting = true;
                uploadImages(items, handler);
            }
        }
    }

    /**
     * True once a submit has had to start uploads: the request is then sent when they are done.
     */
    public boolean isSubmitting() {
        return submitting;
    }

    public void loadServiceTypes() {
        // Loading stays on until ServiceTypesCallBack switches it off, on success or on either
        // failure.
        this.view.setLoading(true);
        ApiImpl.getInstance().getAfterSaleReason(new ServiceTypesCallBack());
    }

    private void sendSubmitRequest(SubmitAfterSaleRequest request) {
        this.view.setLoading(true);
        ApiImpl.getInstance().submitAfterSale(request, new SubmitCallBack());
    }

    public void loadOrderGoods(String orderNumber) {
        // Details are requested only when User.getUserID() returns true; otherwise the view gets
        // no callback at all.
        if (User.getUserID()) {
            GetOrderDetailRequest request = new GetOrderDetailRequest();
            request.setUid(User.userInfo.getId());
            request.setOrderNumber(orderNumber);
            ApiImpl.getInstance().getOrderDetail(request, new OrderDetailCallBack());
        }
    }

    /**
     * Starts one upload for each item not yet in UPLOAD_SUCCESS, so another call after a partial
     * failure resends only the local or failed items. Each item joins pendingImages before its
     * upload starts, so onUploadFinished counts it.
     */
    private void uploadImages(List<ImageItem> items, final Handler handler) {
        this.view.setLoading(true);
        for (final ImageItem item : items) {
            // ImageItem does not override equals, so indexOf finds this same object's first index.
            // That index is captured for the callbacks' updateImage calls.
            final int position = items.indexOf(item);
            if (item.getState() != UploadState.UPLOAD_SUCCESS) {
                // The contains check stops an item from being listed twice, for example when
                // uploadImage has already started it.
                if (!this.pendingImages.contains(item)) {
                    this.pendingImages.add(item);
                }
                ApiImpl.getInstance().uploadImage(new File(item.getPath()), new FileUploader.UploadCallback() {
                    @Override
                    public void onProgress(int count) {
                        // The first progress report also moves the item into UPLOADING.
                        item.setState(UploadState.UPLOADING);
                        item.setProgress(count);
                        CustomerServicePresenter.this.view.updateImage(position, item);
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        item.setState(UploadState.UPLOAD_SUCCESS);
                        item.setUrl(filePath);
                        CustomerServicePresenter.this.view.updateImage(position, item);
                        CustomerServicePresenter.this.onUploadFinished(handler, item);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A failed upload still ends the wait: the item leaves pendingImages, so
                        // message 100 can be sent with failures present, and submitAfterSale then
                        // stops at the first unsuccessful item.
                        item.setState(UploadState.UPLOAD_FAIL);
                        CustomerServicePresenter.this.view.updateImage(position, item);
                        CustomerServicePresenter.this.onUploadFinished(handler, item);
                    }
                });
            }
        }
    }

    /**
     * Uploads a single item at the given list position. It shares pendingImages with uploadImages,
     * so message 100 waits for uploads started by both.
     */
    public void uploadImage(final ImageItem item, final int position, final Handler handler) {
        this.view.setLoading(true);
        if (!this.pendingImages.contains(item)) {
            this.pendingImages.add(item);
        }
        ApiImpl.getInstance().uploadImage(new File(item.getPath()), new FileUploader.UploadCallback() {
            @Override
            public void onProgress(int count) {
                item.setState(UploadState.UPLOADING);
                item.setProgress(count);
                CustomerServicePresenter.this.view.updateImage(position, item);
            }

            @Override
            public void onSuccess(String filePath) {
                item.setState(UploadState.UPLOAD_SUCCESS);
                item.setUrl(filePath);
                CustomerServicePresenter.this.view.updateImage(position, item);
                CustomerServicePresenter.this.onUploadFinished(handler, item);
            }

            @Override
            public void onFailed(Exception e) {
                item.setState(UploadState.UPLOAD_FAIL);
                CustomerServicePresenter.this.view.updateImage(position, item);
                CustomerServicePresenter.this.onUploadFinished(handler, item);
            }
        });
    }

    public void submitAfterSale() {
        // Every item must be UPLOAD_SUCCESS. The first one that is not ends the method with
        // loading switched off and no request sent.
        List<ImageItem> items = ((ImageCallback) this.view).getImageItems();
        List<String> imgPaths = new ArrayList();
        for (ImageItem item : items) {
            if (item.getState() == UploadState.UPLOAD_SUCCESS) {
                imgPaths.add(item.getUrl());
            } else {
                this.view.setLoading(false);
                return;
            }
        }
        SubmitAfterSaleRequest request = new SubmitAfterSaleRequest();
        request.setUid(User.userInfo.getId());
        request.setOrderId(this.view.getOrderId());
        request.setServiceType(this.view.getServiceType());
        // The description is trimmed before sending.
        request.setDesc(this.view.getDesc().trim());
        request.setOrderNumber(this.view.getOrderNumber());
        // Uploaded URLs are joined in list order into one comma-separated string.
        request.setImgPaths(joinImagePaths(imgPaths));
        request.setReason(this.view.getReason());
        request.setStatus(this.view.getStatus());
        // Count and sku id are set only when goods were selected; otherwise both are left unset.
        if (this.view.getSelectedGoods() != null) {
            request.setCount(this.view.getCount());
            request.setSkuId(this.view.getSelectedGoods().getSkuId());
        }
        sendSubmitRequest(request);
    }

    /**
     * Joins with commas and no trailing separator: a, b and c give "a,b,c", and an empty list
     * gives an empty string.
     */
    private String joinImagePaths(List<String> filePaths) {
        StringBuffer sb = new StringBuffer();
        for (String filePath : filePaths) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(filePath);
        }
        return sb.toString();
    }

    // Notifies the handler once no upload is pending any more.
    private void onUploadFinished(Handler handler, ImageItem item) {
        this.pendingImages.remove(item);
        // Checked after every finish, so with three uploads the message goes out once, after the
        // third ends, whatever the results were.
        if (this.pendingImages.size() == 0) {
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * Input is valid only when isServiceTypeRequired returns true, a service type is set and a
     * reason is set. A missing reason shows the reason toast; every other failing case shows the
     * type toast.
     */
    public boolean validateInput() {
        boolean valid;
        if (this.view.isServiceTypeRequired() && !TextUtils.isEmpty(this.view.getServiceType())) {
            if (TextUtils.isEmpty(this.view.getReason())) {
                this.view.showToast(R.string.customer_service_reason_required);
                valid = false;
            } else {
                valid = true;
            }
        } else {
            this.view.showToast(R.string.customer_service_type_required);
            valid = false;
        }
        return valid;
    }

    private List<String> listImagePaths(String path) {
        return StorageUtils.listFilePaths(path);
    }

    /**
     * Returns false for an empty list, so callers must handle the no-image case themselves, as
     * submit does.
     */
    public boolean allImagesUploaded() {
        List<ImageItem> items = ((ImageCallback) this.view).getImageItems();
        if (items.size() == 0) {
            return false;
        }
        for (ImageItem item : items) {
            if (item.getState() != UploadState.UPLOAD_SUCCESS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new list of the view's items in the given state; the items themselves are shared
     * with the view.
     */
    public List<ImageItem> getImagesByState(UploadState state) {
        List<ImageItem> filteredImages = new ArrayList();
        for (ImageItem imageItem : ((ImageCallback) this.view).getImageItems()) {
            if (imageItem.getState() == state) {
                filteredImages.add(imageItem);
            }
        }
        return filteredImages;
    }
}
