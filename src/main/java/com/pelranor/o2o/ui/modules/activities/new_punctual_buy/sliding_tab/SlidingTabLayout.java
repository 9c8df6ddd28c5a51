/*
 * A horizontally scrolling tab strip kept in step with a ViewPager, showing five fixed-width tabs
 * per screen. setViewPager builds one tab per adapter page into a SlidingTabView and attaches a
 * page listener, so pager swipes scroll the strip and recolor the tabs, while tab clicks set the
 * pager's page. When the finger lifts, a handler-posted runnable polls the scroll position until
 * it stops, then snaps to the nearest tab and moves the pager there. Callers must set timeItems
 * before setViewPager and supply a handler before any touch.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelranor.o2o.dao.pojo.response.PunctualBuyTimeItemsResponse;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.animation.AnimatorCompat;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.animation.ValueAnimatorImpl;

import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Read only in the constructor to size tabWidth, so changing it afterwards does not change the
     * tab widths.
     */
    public int visibleTabCount = 5;//一屏显示5个tab

    private static final int TITLE_TEXT_SIZE_SP = 15;
    private static final int TAB_PADDING_DP = 24;

    private static final int TEXT_SIZE_SMALL = 14;
    private static final int TEXT_SIZE_SELECTED = 16;

    private SlidingTabView tabStrip;

    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;
    private int selectedIndex;
    /**定时器的handler*/
    private Handler handler;
    /**自定义tab布局id*/
    private int tabLayoutResId;
    private int tabTitleViewId;
    private int tabWidth;
    private int tabHeight;
    private int tabPadding;
    private int screenWidth;
    /**定时器，间隔一段时间发送一个请求来判断是否用户还在滚动Tab，还是已经停止*/
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                //已经停止滚动
                scrollState = ScrollState.IDLE;
                handler.removeCallbacks(this);
                int destIndex = getScrollDestIndex();
                animateScrollToTab(destIndex);
                viewPager.setCurrentItem(destIndex);  //同步ViewPager的位置
            } else {
                scrollState = ScrollState.FLING;
                //更新最后X轴滚动值
                lastScrollX = getScrollX();
                handler.postDelayed(this, scrollCheckDelay);
            }
        }
    };
    /**最后一次X轴滚动值*/
    private int lastScrollX = -9999999;
    private ScrollState scrollState = ScrollState.IDLE;
    /**定时器时间间隔*/
    private int scrollCheckDelay = 50;

    public List<PunctualBuyTimeItemsResponse.PunctualBuyTimeItems> timeItems;

    enum ScrollState {IDLE, TOUCH_SCROLL, FLING}

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Scale the padding according to the density
        final float density = getResources().getDisplayMetrics().density;

        // The context must be an Activity, since the screen width is read from its window manager.
        final DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        tabPadding = (int) (TAB_PADDING_DP * density);

        tabStrip = new SlidingTabView(context);
        // Example: a 1080 px wide screen gives tabs 216 px wide, and integer division drops any
        // remainder.
        tabWidth = (int) (screenWidth / this.visibleTabCount);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears old tabs first, so calling this again replaces the tabs rather than adding to them.
     * The pager must already have its adapter, and each call replaces the previous page change listener.
     */
    public void setViewPager(ViewPager viewPager, int selectIndex) {
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        this.viewPager = viewPager;
        if (viewPager != null) {
            pageChangeListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabs();
            animateScrollToTab(selectIndex);
            this.viewPager.setCurrentItem(selectIndex);
        }
    }


    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            PunctualBuyTitleView tabTitleView = null;

            // A custom layout is inflated only when tabLayoutResId is non-zero; otherwise a
            // PunctualBuyTitleView of width tabWidth is created.
            if (tabLayoutResId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutResId, tabStrip,
                        false);
                tabTitleView = (PunctualBuyTitleView) tabView.findViewById(tabTitleViewId);
            }
            if (tabView == null) {
                tabView = createTitleView(getContext());
            }
            if (tabTitleView == null && PunctualBuyTitleView.class.isInstance(tabView)) {
                tabTitleView = (PunctualBuyTitleView) tabView;
            }
            // Tabs without a matching non-null time item keep the layout's default texts, and time
            // items beyond the page count are ignored.
            if (timeItems != null && i < timeItems.size() && timeItems.get(i) != null) {
                tabTitleView.setTime(timeItems.get(i).getMinuteSecond());
                tabTitleView.setStatus(timeItems.get(i).getStates());
            }
            tabView.setOnClickListener(tabClickListener);
            // The first tab gets a left margin of two tab widths so that, with five tabs per
            // screen, it can scroll into the middle slot. With 216 px tabs it starts at x = 432,
            // which is exactly where scrollToTab centers a tab at scroll 0.
            if (i == 0) {
                //设置first item和last item可超过一半滚动到中间
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = tabWidth * 2;
                lp.width = tabWidth;
                tabView.setLayoutParams(lp);
            }

            // The i != 0 check keeps a single tab's first-tab layout from being replaced. The last
            // tab instead ends with a right margin of two tab widths, so it too can reach the
            // middle.
            if (i != 0 && i == (adapter.getCount() - 1)) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, screenWidth * 2 / 5, 0);
                lp.rightMargin = tabWidth * 2;
                lp.width = tabWidth;
                tabView.setLayoutParams(lp);
            }

            tabStrip.addView(tabView);
        }
    }

    //创建tabView
    private PunctualBuyTitleView createTitleView(Context context) {
        PunctualBuyTitleView titleView = new PunctualBuyTitleView(context, null);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT));
        return titleView;
    }


    /**
     * 滚动到某个位置，更新选中状态
     */
    public void scrollToTab(int position, int positionOffset) {
        // Ignores an empty strip and out-of-range positions.
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild != null) {
            // Centers the tab: scrollX is the tab's left edge plus the swipe offset, minus half
            // the leftover screen width. For example, on a 1080 px screen, tab 1 is 216 px wide at
            // left 648, which gives padding 432 and scrollX 216, matching getTabScrollX(1, 0).
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            int tabViewWidth = selectedChild.getWidth();
            tabPadding = (int)(((float)(screenWidth - tabViewWidth) / 2));
            if (position >= 0 || positionOffset > 0) {
                targetScrollX -= tabPadding;
            }
            scrollTo(targetScrollX, 0);
        }

        // Clears the previous tab's selected state before marking the new one, so the old tab does
        // not stay selected.
        if (selectedIndex >= 0 && selectedIndex < tabStripChildCount) {
            tabStrip.getChildAt(selectedIndex).setSelected(false);
        }
        selectedChild.setSelected(true);
        selectedIndex = position;
    }

    /**获取当前停止的位置tab id*/
    private int getScrollDestIndex() {
        // Rounds the last sampled scroll position to the nearest tab. With 216 px tabs, 500 gives
        // 2 remainder 68, so tab 2. A position of 600 gives 2 remainder 168, which is above 108,
        // so tab 3. Exactly half rounds down.
        final int lastScrollIndex = lastScrollX / tabWidth;
        if (lastScrollX % tabWidth > (tabWidth / 2)) {
            //当超过一半时，返回+1
            return lastScrollIndex + 1;
        }
        return lastScrollIndex;
    }

    /**
     * Must be called before the first touch, because onTouchEvent posts the scroll check to this
     * handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move cancels any pending check, so polling restarts only from ACTION_UP. Other
        // actions, such as ACTION_CANCEL, post nothing.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                handler.post(scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollState = ScrollState.TOUCH_SCROLL;
                handler.removeCallbacks(scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 利用自定义的属性动画滚动到某个tab位置
     */
    private void animateScrollToTab(int tabIndex) {
        // Animates over 200 ms from the current scroll position to tabWidth * tabIndex. This is
        // the same centered position that scrollToTab computes for a fixed-width tab.
        final int targetScrollX = getTabScrollX(tabIndex,0);

        AnimatorCompat mScrollAnimator = new AnimatorCompat(new ValueAnimatorImpl());
        mScrollAnimator.setInterpolator(AnimatorCompat.INTERPOLATOR);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new AnimatorCompat.AnimatorUpdateListenerCompat() {
            @Override
            public void onAnimationUpdate(AnimatorCompat animator) {
                scrollTo(animator.getIntValue(), 0);
            }
        });
        mScrollAnimator.setIntValues(getScrollX(), targetScrollX);
        mScrollAnimator.start();
    }

    // get the actual scrollx of some tab
    private int getTabScrollX(int position, int offset) {
        return tabWidth * position + offset;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The pager's last reported scroll state, kept separate from the outer ScrollState field.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }
            tabStrip.updateTabColors(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Turns the fractional swipe progress into pixels of the current tab's width, so the
            // strip moves in step. For example, halfway across a 216 px tab adds 108 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // Acts only when the pager's recorded state is idle; during drags and settling,
            // onPageScrolled already moves and recolors the strip.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.updateTabColors(position, 0);
                scrollToTab(position, 0);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the clicked tab's index by identity and sets the pager to it, so the page
            // listener then scrolls and recolors the strip.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }
}
