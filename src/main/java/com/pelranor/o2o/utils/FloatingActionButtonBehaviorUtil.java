/*
 * Lets a FloatingActionButton inside a CoordinatorLayout slide out after enough scrolling one way
 * and come back after enough scrolling the other way. CoordinatorLayout calls onStartNestedScroll,
 * which accepts vertical scrolls, and then onNestedScroll, which hands each consumed distance to
 * handleNestedScroll. That method keeps a signed running total that restarts whenever the
 * direction changes, and calls hide below -500 or show above 500. The static hide and show animate
 * translationY, and hide makes the button INVISIBLE only when its animation finishes.
 */
package com.pelranor.o2o.utils;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * FloatingActionButton.Behavior
 */

public class FloatingActionButtonBehaviorUtil extends FloatingActionButton.Behavior {

    /**
     * Static, so one flag is shared by every instance; it is true from the start of a hide
     * animation until that animation ends or is canceled.
     */
    private static boolean hiding = false;
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Signed sum of consumed vertical scroll since the direction last changed.
     */
    int scrollOffset;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        return shouldStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    /**
     * The (Context, AttributeSet) signature lets CoordinatorLayout create the behavior when a
     * layout names it in layout_behavior.
     */
    public FloatingActionButtonBehaviorUtil(Context context, AttributeSet attrs) {

    }

    public boolean shouldStartNestedScroll(
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton child,
            View directTargetChild,
            View target,
            int nestedScrollAxes) {
        // Equality means only a purely vertical scroll is accepted here; a scroll on both axes
        // falls through to the base behavior's decision.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public void handleNestedScroll(
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton child, View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A dyConsumed of zero takes the else branch and resets a positive total. Example: +300
        // then +250 gives 550, which shows a hidden button; a following -200 first resets the
        // total to 0, giving -200.
        if (dyConsumed > 0) {
            // 上拉
            if (scrollOffset < 0)
                scrollOffset = 0;
            scrollOffset += dyConsumed;
        } else {
            // 下拉
            if (scrollOffset > 0)
                scrollOffset = 0;
            scrollOffset += dyConsumed;
        }
        // Hide runs only while the button is VISIBLE and show only while it is not.
        if (scrollOffset < -500 && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (scrollOffset > 500 && child.getVisibility() != View.VISIBLE) {
            show(child);
        }
    }

    /**
     * 隐藏动画
     * @param fab fab
     */
    public static void hide(final FloatingActionButton fab) {
        // Below SDK 14 nothing happens, so the button stays shown.
        if (Build.VERSION.SDK_INT >= 14) {
            // Moves the button down by its own height plus its bottom margin, then sets it INVISIBLE
            // when the animation ends.
            ViewCompat.animate(fab).translationY(fab.getHeight() + getBottomMargin(fab)).setInterpolator(interpolator).
                    withLayer().setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    hiding = true;
                }

                @Override
                public void onAnimationCancel(View view) {
                    // A canceled hide leaves the button VISIBLE at whatever translation it had
                    // reached.
                    hiding = false;
                }

                @Override
                public void onAnimationEnd(View view) {
                    hiding = false;
                    view.setVisibility(View.INVISIBLE);
                }
            }).start();
        }
    }

    /**
     * 显示动画
     * @param fab
     */
    public static void show(FloatingActionButton fab) {
        // Set before animating so the button is drawn while it slides back to 0.
        fab.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 14) {
            // Clearing the listener stops the one left from hide from setting INVISIBLE when this
            // animation ends.
            ViewCompat.animate(fab).translationY(0).setInterpolator(interpolator)
                    .withLayer().setListener(null).start();
        }
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private static int getBottomMargin(View v) {
        int bottomMargin = 0;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return bottomMargin;
    }
}
