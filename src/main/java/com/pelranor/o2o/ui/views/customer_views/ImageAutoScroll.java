/*
 * Shows a list of ImageViews as a looping, auto-advancing ViewPager banner, with a row of dots
 * centred along the bottom. setDate builds pageViews from the images. With more than one image it
 * wraps them in two extra pages: a copy of the last image in front and a copy of the first image
 * at the end. When PageChangeListener sees a copy page selected, it asks the handler to jump
 * without animation to the real page that copy mirrors, which makes the loop look seamless. A
 * Timer posts to the handler every 3 s to advance currentPage, and PageSwitchTask applies the new
 * position as an animated scroll on the main thread. setDate must be called before any of this
 * starts, because it creates the handler, the dot list and the adapter.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 顶部轮播图
 */

public class ImageAutoScroll extends RelativeLayout{
    private float downX;
    private float downY;

    /**
     * When true, the timer keeps firing but each tick skips the page change, so setIsStop pauses
     * and resumes autoplay without rebuilding anything.
     */
    private boolean stopped;

    public boolean isStop() {
        return stopped;
    }

    public void setIsStop(boolean stop) {
        this.stopped = stop;
    }

    /**
     * These are the two wrap-around copy pages: leftImage sits at page 0 and shows the last image,
     * and rightImage sits at page imageCount+1 and shows the first image.
     */
    ImageView leftImage;
    ImageView rightImage;
    /**
     * These counters cap how often messages 0 and 1 re-copy a drawable into a copy page; after two
     * copies, each jump only moves the pager.
     */
    private int leftUpdateCount;//记录左边更新界面的次数
    private int rightUpdateCount;//记录右边更新界面的次数

    private Handler handler;
    private Context context;

    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private LinearLayout dotsLayout;
    private PageChangeListener pageChangeListener;
    /**
     * images holds the caller's real pages; pageViews holds what the adapter shows, which is
     * either the single image or leftImage, then images 0..n-1 in order, then rightImage.
     */
    private List<ImageView> images;
    private List<ImageView> pageViews;
    private List<TextView> dotViews;
    /**
     * This is the number of real images. With the two copies the pager holds imageCount+2 pages;
     * for example, 3 images give pages 0..4 with the real images at 1..3.
     */
    private int imageCount;
    /**
     * 10dp converted to pixels; it is used as the dot size, half of it as the gap between dots,
     * and as the dot row's bottom and right margins.
     */
    int dotMargin;

    /**
     * currentDot indexes dotViews (0..imageCount-1) and names the dot to un-highlight on the next
     * page change; currentPage is the pager position (0..imageCount+1).
     */
    private int currentDot;
    private int currentPage;

    /**
     * The timer is null until startTimer runs and again after detach; onAttachedToWindow uses that
     * null to decide whether to restart autoplay.
     */
    private Timer timer = null;

    public ImageAutoScroll(Context context) {
        super(context);
        this.context=context;
        initViews();
        initListeners();
    }

    public ImageAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
        initListeners();
    }

    private void initViews() {

        dotMargin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,this.context.getResources().getDisplayMetrics());

        viewPager=new ViewPager(context);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);

        dotsLayout=new LinearLayout(context);
        params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin=dotMargin;
        params.rightMargin=dotMargin;
        dotsLayout.setLayoutParams(params);

        this.addView(viewPager);
        this.addView(dotsLayout);

        pageViews=new ArrayList<ImageView>();
        pageChangeListener=new PageChangeListener();

    }

    /**
     * Null or empty input is rejected with IllegalArgumentException. Each call appends to
     * pageViews and dotsLayout, so a second call needs resetData, which clears them first.
     */
    public void setDate(List<ImageView> images){
        this.images=images;
        if(images==null||images.size()<1){
            throw new IllegalArgumentException("参数为空或长度为零");
        }
        dotViews=new ArrayList<TextView>();
        imageCount=images.size();

        // This Handler is bound to the calling thread's looper. Messages 0 and 1 jump silently
        // from a copy page to the real page it mirrors. Messages 888 and 999 retry once a second
        // until a copy page has a background.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        // The drawable, or the background if there is no drawable, is copied so
                        // that a copy page still empty at setup catches up once the image has
                        // loaded.
                        if(leftUpdateCount<2){
                            leftImage.setBackgroundDrawable(ImageAutoScroll.this.images.get(imageCount-1).getDrawable()!=null?ImageAutoScroll.this.images.get(imageCount-1).getDrawable():ImageAutoScroll.this.images.get(imageCount-1).getBackground());
                            leftImage.invalidate();
                            leftUpdateCount++;
                        }
                        // Page 0 mirrors the last image, whose real position is imageCount;
                        // passing false skips the animation so the swap can't be seen.
                        viewPager.setCurrentItem(imageCount,false);
                        break;
                    case 1:
                        if(rightUpdateCount<2){
                            rightImage.setBackgroundDrawable(ImageAutoScroll.this.images.get(0).getDrawable()!=null?ImageAutoScroll.this.images.get(0).getDrawable():ImageAutoScroll.this.images.get(0).getBackground());
                            rightImage.invalidate();
                            rightUpdateCount++;
                        }
                        // Page imageCount+1 mirrors the first image, whose real position is 1.
                        viewPager.setCurrentItem(1,false);
                        break;
                    case 888:
                        leftImage.setBackgroundDrawable(ImageAutoScroll.this.images.get(imageCount-1).getDrawable());
                        leftImage.invalidate();
                        // No background yet means the image has no drawable yet, so the handler
                        // tries again in a second.
                        if(leftImage.getBackground()==null){
                            handler.sendEmptyMessageDelayed(LEFT_UPDATE,1000);
                        }
                        break;
                    case 999:
                        rightImage.setBackgroundDrawable(ImageAutoScroll.this.images.get(0).getDrawable());
                        rightImage.invalidate();
                        if(rightImage.getBackground()==null){
                            handler.sendEmptyMessageDelayed(RIGHT_UPDATE,1000);
                        }
                        break;
                }
            }

        };
        // A single image gets no copy pages, no dots and no timer, so it just stays put.
        if(imageCount==1){
            images.get(0).setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(images.get(0));
            if(adapter==null){
                adapter=new ImagePagerAdapter();
                viewPager.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                viewPager.invalidate();
            }
        }else{
            // Builds imageCount+2 pages: i=0 is leftImage, i=imageCount+1 is rightImage, and each
            // i in between maps to images.get(i-1). For example, with 3 images, pages 1, 2 and 3
            // hold images 0, 1 and 2.
            for(int i=0;i<imageCount+2;i++){
                if(i==0){
                    leftImage= new ImageView(context);
                    // If the last image has no background yet, LEFT_UPDATE retries from its
                    // drawable every second until one appears.
                    if(this.images.get(imageCount-1).getBackground()!=null){
                        leftImage.setBackgroundDrawable(this.images.get(imageCount-1).getBackground());
                    }else{
                        handler.sendEmptyMessageDelayed(LEFT_UPDATE,1000);
                    }

                    pageViews.add(leftImage);
                }else if(i==imageCount+1){
                    rightImage= new ImageView(context);
                    if(this.images.get(0).getBackground()!=null){
                        rightImage.setBackgroundDrawable(this.images.get(0).getBackground());
                    }else{
                        handler.sendEmptyMessageDelayed(RIGHT_UPDATE,1000);
                    }

                    pageViews.add(rightImage);
                }else{
                    pageViews.add(this.images.get(i-1));

                }
                pageViews.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // The dots are squares of dotMargin pixels, separated by a left margin of half that;
            // this one params object is shared by every dot.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dotMargin, dotMargin);
            params.leftMargin=dotMargin/2;
            // 圆点个数与图片一样多
            for(int i=0;i<imageCount;i++){

                TextView dotView = new TextView(context);
                dotView.setLayoutParams(params);
                // The first dot starts highlighted because the pager opens on page 1, the first
                // real image.
                if (i == 0) {
                    dotView.setBackgroundResource(R.drawable.btn_top_pressed);
                }	else {
                    dotView.setBackgroundResource(R.drawable.dot_normal);
                }
                dotViews.add(dotView);
                dotsLayout.addView(dotView);

            }

            if (adapter == null) {
                adapter = new ImagePagerAdapter();
                viewPager.setAdapter(adapter);
            }else{
                // getItemPosition returns POSITION_NONE, so this makes the pager recreate every
                // page from the rebuilt pageViews.
                adapter.notifyDataSetChanged();

            }

            if(imageCount>1){
                // The pager opens on page 1 rather than the copy at page 0, so a swipe left can
                // still reach the copy of the last image.
                viewPager.setCurrentItem(1);
                currentDot=0;
                startTimer();
            }

        }

    }

    /**
     * 重置数据，更新ui
     */
    public void resetData(List<ImageView> images){
        // Clears the views that setDate appends to and cancels the old timer before setDate
        // creates a new one, so a reset leaves neither two timers nor doubled dots.
        dotsLayout.removeAllViews();
        if(timer!=null){
            timer.cancel();
        }
        pageViews.clear();

        setDate(images);
    }

    private void startTimer(){
        timer=new Timer();

        // Runs on the timer thread every 3 s after a 3 s delay. The page change is posted
        // to the handler so the ViewPager and currentPage are only touched from the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!stopped) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps before passing the last page. For example, with 3 images,
                            // currentPage 4 becomes 1 and then 2; normally page 4 is left at once,
                            // because the listener jumps from it back to page 1.
                            if (currentPage+1>imageCount+1) {
                                currentPage = 1;
                            }
                            currentPage++;

                            // The task hands currentPage to onPostExecute, which runs on the main
                            // thread and scrolls there with animation.
                            PageSwitchTask task = new PageSwitchTask();
                            task.execute(currentPage);
                        }
                    });
                }
            }
        }, 3000, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Autoplay restarts after reattach only if setDate has run (the handler exists), there is
        // more than one image, and no timer is active.
        if(timer==null&&imageCount>1&&handler!=null){
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is cancelled and nulled so its thread stops while the view is off screen and
        // onAttachedToWindow can start a new one.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    private void initListeners(){
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    /**
     * These are the handler codes for the retried copy of the first image (999) and the last image
     * (888) into the copy pages; 0 and 1 are the jump messages the listener sends.
     */
    private final static int RIGHT_UPDATE=999;
    private final static int LEFT_UPDATE=888;

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the highlight from currentDot to the dot for the new page. With 3 images: page
            // 0 lights dot 2 and schedules a jump to page 3; page 4 lights dot 0 and schedules a
            // jump to page 1; page 2 lights dot 1.
            currentPage=position;
            if(dotViews.size()>=1){
                dotViews.get(currentDot).setBackgroundResource(R.drawable.dot_normal);
                if(position==0){
                    // The 300 ms delay lets the smooth scroll onto the copy page finish before the
                    // silent jump.
                    handler.sendEmptyMessageDelayed(0,300);
                    dotViews.get(imageCount-1).setBackgroundResource(R.drawable.btn_top_pressed);
                    currentDot=imageCount-1;

                }else if(position==imageCount+1){
                    handler.sendEmptyMessageDelayed(1,300);
                    dotViews.get(0).setBackgroundResource(R.drawable.btn_top_pressed);
                    currentDot=0;
                }
                else{
                    dotViews.get(currentPage-1).setBackgroundResource(R.drawable.btn_top_pressed);
                    currentDot=currentPage-1;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


    /**
     *
     * 填充ViewPager的页面适配器
     *
     */

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With one image, pageViews holds only that image, so index 0 is the only page.
            if(imageCount==1){
                container.addView(pageViews.get(0));
            }else{
                container.addView(pageViews.get(position));

            }

            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(imageCount==1){
                container.removeView((View) object);
            }else{
                container.removeView((View) object);

            }

        }

        /**
         * Every page is reported as gone, so notifyDataSetChanged after a reset rebuilds all pages
         * instead of keeping stale views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


    }

    /**
     * The position passes through unchanged: doInBackground returns it, and onPostExecute applies
     * it on the main thread as an animated setCurrentItem.
     */
    class PageSwitchTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return extractPosition(params);


        }
        @Override
        protected void onPostExecute(Integer position) {
            scrollToPage(position);
        }

        protected Integer extractPosition(Integer... params){

            return params[0];
        }

        protected void scrollToPage(Integer position){
            viewPager.setCurrentItem(position,true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false so the touch isn't consumed here. DOWN asks ancestors not to intercept the
        // gesture, and UP or CANCEL lets them intercept again.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX=ev.getX();
                downY=ev.getY();
                requestDisallowInterceptTouchEvent(true);

                break;

            case MotionEvent.ACTION_MOVE:

                requestDisallowInterceptTouchEvent(true);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }
}
