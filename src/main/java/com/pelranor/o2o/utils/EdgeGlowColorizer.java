/*
 * Tints the top and bottom overscroll glow of a ScrollView. Reflection reads ScrollView's private
 * EdgeEffect fields, and applyGlowColor then reaches each effect's private edge and glow drawables
 * and puts a SRC_IN color filter on both. Any exception, such as a field that does not exist on
 * the running platform, is swallowed and the default glow stays.
 */
package com.pelranor.o2o.utils;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import java.lang.reflect.Field;

public class EdgeGlowColorizer {
    public static void setEdgeGlowColor(ScrollView scrollView, int color) {
        try {
            Class<?> clazz = ScrollView.class;
            Field mEdgeGlowTop = clazz.getDeclaredField("mEdgeGlowTop");
            Field mEdgeGlowBottom = clazz.getDeclaredField("mEdgeGlowBottom");
            mEdgeGlowTop.setAccessible(true);
            mEdgeGlowBottom.setAccessible(true);

            applyGlowColor((EdgeEffect) mEdgeGlowTop.get(scrollView), color);
            applyGlowColor((EdgeEffect) mEdgeGlowBottom.get(scrollView), color);
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    private static void applyGlowColor(EdgeEffect edge, int color) {
        try {
            Class<?> clazz = EdgeEffect.class;
            Field mEdge = clazz.getDeclaredField("mEdge");
            Field mGlow = clazz.getDeclaredField("mGlow");
            mEdge.setAccessible(true);
            mGlow.setAccessible(true);

            Drawable edgeDrawable = (Drawable) mEdge.get(edge);
            Drawable glowDrawable = (Drawable) mGlow.get(edge);

            // SRC_IN keeps each drawable's alpha shape and fills it with the given color.
            edgeDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            glowDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // Detaches both drawables from the callback they held, so their invalidations are no
            // longer forwarded to it.
            edgeDrawable.setCallback(null);
            glowDrawable.setCallback(null);
        } catch (Exception e) {
        }
    }
}
