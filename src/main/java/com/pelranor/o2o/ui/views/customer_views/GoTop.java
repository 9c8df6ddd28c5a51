/*
 * A "back to top" image button that slides in and out using translationY animations, for a list,
 * scroll view or RecyclerView, and scrolls that container to its start when clicked. One bind
 * method has to run before any update call, because it creates the animators and the click
 * listener that show and hide use. The caller then reports scrolling through updateVisibility,
 * which compares an item position with a threshold, or updateVisibilityByScreen, which compares a
 * pixel offset with half the real screen height. The showing and hiding flags keep a running
 * animation from being restarted. scrollingToTop makes update calls ignore the scroll caused by a
 * click until an animation ends.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;

public class GoTop extends ImageView {

    private AbsListView listView;
    private ScrollView scrollView;
    private android.support.v7.widget.RecyclerView recyclerView;
    /**
     * Slide distance in pixels, converted from the dp value passed to a bind method.
     */
    private float translationOffset;
    private int showThreshold;
    /**
     * Set as soon as show or hide starts, not when its animation ends, so back-to-back updates do
     * not trigger the same animation twice.
     */
    private boolean visible;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private AnimationStateListener animationListener;
    private boolean showing;
    private boolean hiding;
    private boolean scrollingToTop;
    private Context context;
    /**
     * False makes a click jump straight to the top; true makes it scroll smoothly.
     */
    private boolean backScroll;

    public GoTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        animationListener = new AnimationStateListener();
        backScroll = false;
    }

    /**
     * @param listView         View bind
     * @param posThreshold     position threshold show visibility
     * @param offsetTranXDp    translationY distance dp
     */
    public void bindListView(AbsListView listView, int posThreshold, int offsetTranXDp) {
        this.listView = listView;
        this.showThreshold = posThreshold;
        // For example, 40 dp on a display with density 2 gives 80 px.
        this.translationOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetTranXDp, context.getResources().getDisplayMetrics());
        // Start values are taken at bind time. With translationY 0 and an 80 px offset, show runs
        // from 0 to -80 and hide from -80 to 80.
        showAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -translationOffset);
        showAnimator.setDuration(500);
        hideAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY() - translationOffset, translationOffset);
        hideAnimator.setDuration(500);
        visible = false;
        showAnimator.addListener(animationListener);
        hideAnimator.addListener(animationListener);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is raised before scrolling so that update calls caused by this scroll
                // do not show the button again; onAnimationEnd clears it.
                scrollingToTop = true;
                scrollToTop();
                hide();
            }
        });
    }

    /**
     * update visibility show
     *
     * @param firstVisibleItem listview first who can visibility
     */
    public void updateVisibility(int firstVisibleItem) {
        // With a threshold of 5, the button shows once the first visible item is 5 or more and
        // hides at 4 or less.
        int topIndex = showThreshold > 0 ? showThreshold - 1 : showThreshold;
        if (firstVisibleItem >= showThreshold && !visible && !scrollingToTop) {
            show();
        } else if (visible && firstVisibleItem <= topIndex && !scrollingToTop) {
            hide();
        }
    }

    /**
     * @param scSlView         View bind
     * @param offsetTranYDp    translationY distance dp
     */
    public void bindScrollView(ScrollView scSlView, int offsetTranYDp) {
        this.scrollView = scSlView;
        // showThreshold is left unchanged here; only the view and the slide distance are set.
        this.translationOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetTranYDp, context.getResources().getDisplayMetrics());
        showAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -translationOffset);
        showAnimator.setDuration(500);
        hideAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY() - translationOffset, translationOffset);
        hideAnimator.setDuration(500);
        visible = false;
        showAnimator.addListener(animationListener);
        hideAnimator.addListener(animationListener);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollingToTop = true;
                scrollToTop();
                hide();
            }
        });
    }

    /**
     * @param recyclerView     View bind
     * @param posThreshold     position threshold to show gotop, from 0
     * @param offsetTranXDp    translationY distance dp
     */
    public void bindRecyclerView(android.support.v7.widget.RecyclerView recyclerView, int posThreshold, int offsetTranXDp) {
        // Same setup as bindListView, but for a RecyclerView, whose positions count from 0.
        this.recyclerView = recyclerView;
        this.showThreshold = posThreshold;
        this.translationOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetTranXDp, context.getResources().getDisplayMetrics());
        showAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -translationOffset);
        showAnimator.setDuration(500);
        hideAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY() - translationOffset, translationOffset);
        hideAnimator.setDuration(500);
        visible = false;
        showAnimator.addListener(animationListener);
        hideAnimator.addListener(animationListener);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollingToTop = true;
                scrollToTop();
                hide();
            }
        });
    }

    /**
     * update visibility show
     *
     * @param firstVisibleItem scroll offset in pixels, compared with half the screen height
     */
    @SuppressLint("NewApi")
    public void updateVisibilityByScreen(int firstVisibleItem) {
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes system decorations and requires API 17, hence the lint suppression.
        // With a height of 1920 px, the button shows past 960 px of offset and hides at 960 or
        // less.
        windowManager.getDefaultDisplay().getRealSize(point);
        if (firstVisibleItem > point.y / 2 && !visible && !scrollingToTop) {
            show();
        } else if (visible && firstVisibleItem <= point.y / 2 && !scrollingToTop) {
            hide();
        }

    }

    private void scrollToTop() {
        // The containers are checked in a fixed order, list first, then scroll view, then
        // RecyclerView, so only the first bound one is scrolled.
        if (backScroll) {
            if (listView != null) {
                listView.smoothScrollToPosition(0);
            } else if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            } else if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            if (listView != null) {
                listView.setSelection(0);
            } else if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            } else if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    private void hide() {
        // Ignored while a hide animation runs; showing has its own guard, so a hide can start
        // during a show.
        if (!hiding) {
            hiding = true;
            visible = false;
            hideAnimator.start();
        }
    }

    private void show() {
        if (!showing) {
            showing = true;
            visible = true;
            showAnimator.start();
        }
    }

    public void setBackScrollOnAnimatior(boolean isBackScroll){
        this.backScroll = isBackScroll;
    }

    class AnimationStateListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Any animator other than showAnimator is treated as the hide animation. The end of
            // either one clears scrollingToTop, so updates take effect again.
            if (animation == showAnimator) {
                showing = false;
            } else {
                hiding = false;
            }
            scrollingToTop = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
