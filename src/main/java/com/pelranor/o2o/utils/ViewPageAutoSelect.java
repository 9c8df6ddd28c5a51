package com.pelranor.o2o.utils;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ViewPager轮播处理的小工具
 */
public class ViewPageAutoSelect implements ViewPager.OnPageChangeListener,View.OnTouchListener{
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private TextView indicatorText;
    private int[] indicatorIds;
    private int nextPage;
    private int currentIndex = 0;
    private int pageOffset = 0;
    private boolean autoScrollEnabled = true;//自动轮播是否开启
    private boolean resumePending = false;
    private Timer timer;
    /**
     * The timer runs on its own thread, so the page index travels in msg.what and the pager is
     * moved here instead.
     */
    private final Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    public void startAutoScroll(ViewPager viewPager, LinearLayout indicatorLayout) {
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        this.viewPager.setOnTouchListener(this);
        this.viewPager.setOnPageChangeListener(this);//为ViewPager设置页变更监听
        Log.i("hu",""+indicatorLayout.getChildCount());
        // The page counter grows without bound; onPageSelected maps positions back onto the dots
        // with a modulo.
        nextPage = currentIndex;
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();//设置一个计时器，每 3 秒执行一次
        //第三个参数 ：代表 每次 timeTask 方法执行完毕后 与下一次执行该方法时的 频率。 3 秒的话 就是每 3 秒执行一次 该方法
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (autoScrollEnabled) {
                    // After a touch is released, the next tick restarts from the pager's current
                    // position.
                    if (resumePending) {
                        resumePending = false;
                        nextPage = viewPager.getCurrentItem();// 重置自动轮播页
                    }
                    pageHandler.sendEmptyMessage(nextPage);
                    nextPage++;
                }
            }
        }, 3000, 3000);//delay:3000 第一次执行延迟3秒   period:3000 执行周期 3秒
    }

    /**
     * 恢复自动轮播
     */
    public void resumeAutoScroll() {
        autoScrollEnabled = true;
        if (timer == null && viewPager != null) {
            scheduleAutoScroll();
        }
    }

    /**
     * 停止自动轮播
     */
    public void pauseAutoScroll() {
        autoScrollEnabled = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 滑动状态改变调用
     * @param state ViewPager页面状态 0：滑动结束 1.开始滑动 2.滑动
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 滑动过程中调用
     * @param position 滑动过程中，实时的位置
     * @param positionOffset 滑动过程中，每一滑动的距离
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    /**
     *页面选中时回调
     * @param position 参数position以：0，1，2.......的形式呈现，滑动的时候都没有跳动效果
     */
    @Override
    public void onPageSelected(int position) {//监听viewPager 的页变化
        // Needs at least one indicator child, or the modulo divides by zero. Example: with 4 dots,
        // page 9 lights dot 1.
        int pageIndex=position%indicatorLayout.getChildCount();//导航点索引
        Log.i("hu","index"+currentIndex+"  pageIndex:"+pageIndex);
        ((TextView)indicatorLayout.getChildAt(currentIndex)).setBackgroundResource(R.drawable.banner_yuanjiao_no);
        ((TextView)indicatorLayout.getChildAt(pageIndex)).setBackgroundResource(R.drawable.banner_yuanjiao_yes);
        currentIndex=position%indicatorLayout.getChildCount();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
// 用于判断轮播图是否被拖动 ，只是为了 让轮播图滑动的时候不自动滚动
        viewPager.getParent().requestDisallowInterceptTouchEvent(true); // 该行代码可以是当使用ListView 时 ,将 ListView的事件交给内部的 ViewPager
        // Down pauses and up resumes with a resync; a move keeps it paused; any other action
        // re-enables auto scroll at once. Returning false lets ViewPager still handle the swipe.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoScrollEnabled = false;
                break;
            case MotionEvent.ACTION_UP:
                autoScrollEnabled = true;
                resumePending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                autoScrollEnabled = true;
                break;
        }
        return false;

    }
}
