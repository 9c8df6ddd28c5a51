/*
 * Holds one attached image: its local path, upload progress, upload state and the URL returned
 * after upload.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale;

public class ImageItem {
    private String path;
    private int progress;
    /**
     * Every new item starts as IMAGE_LOCAL, meaning it has not been uploaded yet.
     */
    private UploadState state = UploadState.IMAGE_LOCAL;
    /**
     * Set only when an upload succeeds; it is the value sent in the request.
     */
    private String url;

    /**
     * The presenter sets UPLOADING on progress, UPLOAD_SUCCESS together with the URL, and
     * UPLOAD_FAIL on error. Only UPLOAD_SUCCESS items can be submitted.
     */
    public enum UploadState {
        IMAGE_LOCAL,
        UPLOAD_FAIL,
        UPLOAD_SUCCESS,
        UPLOADING
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public UploadState getState() {
        return this.state;
    }

    public void setState(UploadState state) {
        this.state = state;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
