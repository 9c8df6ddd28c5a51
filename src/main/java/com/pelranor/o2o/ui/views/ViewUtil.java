package com.pelranor.o2o.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Sizes views in pixels from code, e.g. item frames computed from the screen width.
 */
public class ViewUtil {

    /**
     * Gives the view this width and height in pixels.
     */
    public void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    /**
     * Gives every frame of a grid the same width and height.
     */
    public void setSpacing(List<FrameLayout> frames, int width, int height) {
        for (FrameLayout frame : frames) {
            setViewSize(frame, width, height);
        }
    }

    /**
     * Makes the layout as wide as the given total width less the margin.
     */
    public void adjustWidth(LinearLayout layout, int totalWidth, int margin) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        setViewSize(layout, totalWidth - margin, params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
