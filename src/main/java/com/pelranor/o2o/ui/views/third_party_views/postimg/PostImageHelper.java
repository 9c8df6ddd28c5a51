package com.pelranor.o2o.ui.views.third_party_views.postimg;

/**
 * Puts the picture picker back into its starting state once a picked picture has been used.
 */
public class PostImageHelper {

    /**
     * ImageGridActivity switches selection off when the user confirms a pick; this switches it on
     * again and lets the next pick see the album as it is now.
     */
    public static void reset() {
        PostImageSelection.selectionEnabled = true;
        BucketHelper.getInstance().getBuckets(true);
    }
}
