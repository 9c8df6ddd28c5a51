package com.pelranor.o2o.ui.modules.activities.feed_back;

/**
 * One picture slot of the feedback form: the local file shown in the slot and the server path
 * the upload returned. A slot without a local file is the "add picture" placeholder.
 */
public class ImageItem {

    private String localPath;
    private String imagePath;

    public boolean hasImage() {
        return localPath != null;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
