/*
 * Outer vertical scroll for the main page that hands scrolling to a nested child once its header
 * (headHeight pixels, set by setHeadHeight) has scrolled away. onScrollChanged keeps
 * scrollPosition current. The nested-scroll callbacks compare it with headHeight, the screen
 * height and the last touch Y to decide whether the child or this view takes the next gesture, and
 * record the result in disallowIntercept. While the child scrolls, any distance it leaves unused
 * is scrolled here, and its fling velocity is saved. When the child posts a ScrollTopEvent, this
 * view flings with that velocity and takes touches back; this only happens after registerEventBus
 * has been called.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelranor.o2o.utils.event.ScrollTopEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注意： 这个类（IndexFragmentScroll）只能包住包含一个childView
 * 主界面的scrollview
 * 实现了嵌套滚动
 */

public class IndexFragmentScroll extends ScrollView implements NestedScrollingChild, NestedScrollingParent {

    private static String TAG="IndexFragmentScroll";
    private NestedScrollingParentHelper parentHelper;
    private NestedScrollingChildHelper childHelper;

    /**
     * Stays zero until setHeadHeight is called, and with zero every scroll position counts as past
     * the header.
     */
    private int headHeight;//头部标题的高度
    private int scrollPosition;//scroll当前位置
    /**
     * Holds the vertical velocity of the child's last fling, taken from onNestedFling and reused
     * when a ScrollTopEvent arrives.
     */
    private int flingVelocity=0;//fling时的纵向速率
    private GoTop goTop;
    /**
     * This is the full display height in pixels, not this view's own height.
     */
    private int screenHeight;
    /**
     * The Y of the last event onInterceptTouchEvent saw while interception was allowed; adding
     * scrollPosition gives that point's position in the content.
     */
    float lastTouchY;

    /**
     *  true表示不拦截，由子view自行响应事件；
     *  false表示拦截，scrollview自行响应事件。
     */
    private boolean disallowIntercept=false;
    private boolean overScrolledBottom=false;//底部停止滚动的标记


    public IndexFragmentScroll(Context context) {
        this(context, null);
    }

    public IndexFragmentScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructors create the helpers and read the screen height, which the
        // nested-scrolling methods need.
        parentHelper=new NestedScrollingParentHelper(this);
        // childHelper must exist before setNestedScrollingEnabled runs, because this class routes
        // that call to it.
        childHelper=new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        screenHeight=context.getResources().getDisplayMetrics().heightPixels;

    }

    public IndexFragmentScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parentHelper=new NestedScrollingParentHelper(this);
        childHelper=new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        screenHeight=context.getResources().getDisplayMetrics().heightPixels;
    }

    private final int[] nestedOffsets =new int[2];


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the child owns the gesture, every event passes through and lastTouchY keeps its
        // old value.
        if(disallowIntercept){
            return false;
        }
        lastTouchY=ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps scrollPosition current for the nested-scroll decisions and lets goTop update its
        // visibility from the new Y.
        scrollPosition=t;
        if(goTop!=null){
            goTop.updateVisibilityByScreen(t);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY together with a positive Y means the scroll was stopped at the bottom edge.
        if(clampedY&&scrollY>0){
            overScrolledBottom=true;
        }else{
            overScrolledBottom=false;
        }

    }

    public void registerEventBus(){
        EventBus.getDefault().register(this);// 注册EventBus
    }

    public void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    // 处理消息的方法
    @Subscribe
    public void handleSomethingElse(ScrollTopEvent event) {
        // Runs when the inner list reports that a fling ended at its top. flingVelocity is
        // negative for an upward fling, so this carries the motion on in the outer view, and
        // touches are intercepted here again.
        fling(flingVelocity);
        disallowIntercept=false;
    }

    /**
     * These NestedScrollingChild methods all forward to childHelper, which tracks this view's own
     * nested scrolling with its parents.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * 嵌套滚动开始前的判断
     * 1.滚动位置已到达头部底部：父view不拦截，由子view响应滚动
     * 2.头部底部在屏幕内且触摸点在头部下方：恢复拦截，关闭嵌套滚动，由外层scrollview继续响应滚动
     * 3.其余情况：由外层scrollview响应，不接受嵌套滚动
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Example with headHeight 2000 and screenHeight 1800: at scrollPosition 2000 the child
        // takes over; at scrollPosition 500 with lastTouchY 1600, 200 < 500 and 2100 > 2000, so
        // case 2 applies; at scrollPosition 100 the test 200 < 100 fails, so case 3 applies.
        if(scrollPosition>=headHeight){
            child.getParent().requestDisallowInterceptTouchEvent(true);
            disallowIntercept=true;
            return true;
        }else {
            if((headHeight-screenHeight)<scrollPosition&&
                    lastTouchY+scrollPosition>headHeight){// 将要向底部滚动的行为
                child.getParent().requestDisallowInterceptTouchEvent(false);
                disallowIntercept=false;
                setNestedScrollingEnabled(false);
                return true;
            }
            child.getParent().requestDisallowInterceptTouchEvent(false);
            disallowIntercept=false;
            return false;
        }

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);

        // Interception resumes while the header bottom is still more than a screen away; the child
        // keeps control when the screen is taller than the header; otherwise the same touch test
        // as onStartNestedScroll applies. If no branch matches, disallowIntercept keeps its value.
        // For example, with headHeight 2000, screenHeight 1800 and scrollPosition 100, 100 < 200,
        // so interception resumes.
        if (scrollPosition < (headHeight - screenHeight)) {
            disallowIntercept=false;
            target.getParent().requestDisallowInterceptTouchEvent(false);
        }else if(screenHeight>headHeight){
            target.getParent().requestDisallowInterceptTouchEvent(true);
            disallowIntercept=true;
        }else if((headHeight-screenHeight)<scrollPosition&&
                lastTouchY+scrollPosition>headHeight){// 将要向底部滚动的行为
            target.getParent().requestDisallowInterceptTouchEvent(false);
            disallowIntercept=false;
        }
    }

    /**
     * 嵌套滚动 父类处理事件
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only the child's leftover vertical distance moves this view, so once the child can
        // scroll no further, the outer view carries on.
        scrollBy(0,dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        for (int value : consumed) {
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Saves the velocity for handleSomethingElse; returning false leaves the fling itself to
        // the child.
        flingVelocity= (int) velocityY;
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false lets the child fling first.
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
    /**
     * 设置scrollview head头部的高度
     */
    public void setHeadHeight(int headHeight){
        this.headHeight=headHeight;
    }

    public void setmGoTop(GoTop goTop) {
        this.goTop=goTop;
    }
}
