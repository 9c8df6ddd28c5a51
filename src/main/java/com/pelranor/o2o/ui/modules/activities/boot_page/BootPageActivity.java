package com.pelranor.o2o.ui.modules.activities.boot_page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.response.GetBootPageInfoResponse;
import com.pelranor.o2o.dao.pojo.response.GetUserInfoReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.adapters.GuidePageAdapter;
import com.pelranor.o2o.utils.DateUtils;
import com.pelranor.o2o.utils.GsonUtils;
import com.pelranor.o2o.utils.ImageDownloader;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BootPageActivity extends BaseActivity implements View.OnClickListener, BootPageListener, ViewPager.OnPageChangeListener {

    /**
     * These are the guide images in page order; showGuidePage() adds one more page after them.
     */
    private static final int[] GUIDE_PAGE_IMAGES = {R.mipmap.guidepage1, R.mipmap.guidepage2};
    private ViewStub bootViewStub;
    private boolean copyrightInflated = false;
    private BootPageController presenter;

    private List<View> guideViews;

    // 获取开机图相关数据对象
    private GetBootPageInfoResponse bootPageInfo;

    // 开机图的引导按钮,用于设置并显示倒计时
    private TextView skipText;
    private ViewStub networkBootViewStub;
    private FrameLayout rootLayout;

    // 显示网络开机图的标识
    private boolean networkBootInflated = false;
    // 配置计数器,画面静止时间为n秒
    private int skipCountdown = 5;
    // 开机图延时检查的计时器
    private Timer bootTimer;
    // 指引页
    private ViewPager guideViewPager;
    private ImageView[] pointImages;
    private int currentPoint;
    // 指引页的页数
    private int guidePageCount = 0;
    private GuidePageAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_boot_page);
        MyApplication.addActivity(this);
        presenter = new BootPageController(this);
        // Registration comes before decideEntry(), so the event posted later by the boot timer has
        // a subscriber.
        EventBus.getDefault().register(this);
        decideEntry();
    }

    private void decideEntry() {
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        boolean ifFirstTime = preferences.getBoolean("first_time_use", true);
        if (ifFirstTime) {
            // The flag is cleared before the guide is shown, so the guide appears only on this
            // first run, even if the user leaves early.
            preferences.putBoolean("first_time_use", false);
            rootLayout = (FrameLayout) findView(R.id.boot_page_lay);
            View guidePage = LayoutInflater.from(this).inflate(R.layout.guidepage, null);
            rootLayout.addView(guidePage);
            showGuidePage(guidePage);
            // 初始化userInfo
            String strUserInfo = preferences.getString("userInfo", "");
            // Restores the saved user info JSON into User.userInfo; in this branch a parse failure
            // prints the trace and empties the stored string.
            if (!TextUtils.isEmpty(strUserInfo)) {
                try {
                    User.userInfo = (GetUserInfoReponse) GsonUtils.fromJson(strUserInfo, GetUserInfoReponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    preferences.putString("userInfo", "");
                }
            }
        } else {
            bootViewStub = (ViewStub) findView(R.id.boot_page_view_stub);
            loadBootPage();

            // 初始化userInfo
            String strUserInfo = preferences.getString("userInfo", "");
            if (!TextUtils.isEmpty(strUserInfo)) {
                User.userInfo = (GetUserInfoReponse) GsonUtils.fromJson(strUserInfo, GetUserInfoReponse.class);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 屏蔽返回键
        boolean result = false;
        // The first back press (repeat count 0) is consumed, so back does nothing here; held-down
        // repeats and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if  (event.getRepeatCount() == 0) {
                result = true;
            }
        }
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
    }

    public void loadBootPage() {
        // This is skipped when the stub was never looked up or is already inflated, but the timer
        // below is still scheduled.
        if (bootViewStub != null && !copyrightInflated) {
            bootViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    copyrightInflated = true;
                }
            });
            // inflate stub view and show it
            TextView copyright = (TextView) bootViewStub.inflate().findViewById(R.id.login_copyright);
            // 加入版权信息
            int currentYear = DateUtils.getCurrentYear();
            StringBuilder yearCopyrightText = new StringBuilder();
            // The year text is the start year alone when the current year is not later; otherwise
            // it is a range from the start year to the current year. It is then placed into the
            // login_copyright format string.
            if (2015 >= currentYear) {
                yearCopyrightText.append(2015);
            } else {
                yearCopyrightText.append("2015 - ");
                yearCopyrightText.append(currentYear);
            }
            copyright.setText(String.format(getResources().getString(R.string.login_copyright), yearCopyrightText.toString()));
        }

        // The task runs once, after 2000 ms, on the Timer's own thread, so it touches no views and
        // hands any match over through EventBus.
        bootTimer = new Timer();
        bootTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PreferenceHelper preferences = PreferenceHelper.getInstance();
                String bootPageData = preferences.getString("KEY_BOOT_PAGE_INFO", "");
                if (!TextUtils.isEmpty(bootPageData)) {
                    ArrayList<GetBootPageInfoResponse> bootPageInfoResponses = (ArrayList<GetBootPageInfoResponse>) GsonUtils.fromJson(bootPageData,
                            new TypeToken<ArrayList<GetBootPageInfoResponse>>(){}.getType());
                    // The counter starts at the entry count and drops by one for each entry
                    // already past its end time before a match; entries that have not started are
                    // not counted down. If it reaches 0, as when three entries have all ended, the
                    // cached list is removed.
                    int soonToExpired = bootPageInfoResponses.size();
                    boolean noImage = true;
                    for (int i = 0, length = bootPageInfoResponses.size(); i < length; i++) {
                        GetBootPageInfoResponse bootPageInfo = bootPageInfoResponses.get(i);
                        boolean afterStartTime = DateUtils.isBefore(bootPageInfo.getStartTime(), DateUtils.now());
                        boolean beforeEndTime = DateUtils.isAfter(bootPageInfo.getEndTime(), DateUtils.now());
                        // The first entry whose window includes the current time wins. It is kept
                        // for the click handler and the loop stops, so later entries are neither
                        // checked nor counted.
                        if (afterStartTime && beforeEndTime) {
                            noImage = false;
                            BootPageActivity.this.bootPageInfo = bootPageInfo;
                            EventBus.getDefault().post((new BootPageEvent(bootPageInfo)));
                            break;
                        } else if (!beforeEndTime) {
                            soonToExpired--;
                        }
                    }
                    // 删除同步开机图
                    if (soonToExpired < 1) {
                        preferences.remove("KEY_BOOT_PAGE_INFO");
                    }
                    // With no active entry, or no cached data at all, the user moves straight on
                    // with no extras.
                    if (noImage) {
                        BootPageActivity.this.onFinish(null);
                    }
                } else {
                    BootPageActivity.this.onFinish(null);
                }
            }
        }, 2 * 1000);
    }

    /**
     * MAIN thread mode delivers the timer's event on the UI thread, where showNetworkBoot() can
     * inflate views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBus(BootPageEvent bootPageEvent) {
        this.showNetworkBoot(bootPageEvent);
    }

    public void showNetworkBoot(BootPageEvent bootPageEvent) {
        String imgPath = bootPageEvent.getGetBootPageInfoResponse().getImgPath();
        // Only the file name after the last '/' is kept, so 'a/b/c.jpg' gives 'c.jpg', which is
        // then looked up under ImageDownloader.userImgPath; a path with no '/' is used whole.
        imgPath = imgPath.substring(imgPath.lastIndexOf("/") + 1);

        String bootImgPath = ImageDownloader.userImgPath + imgPath;
        File bootImg = new File(bootImgPath);

        // Only an image already saved on disk is shown; if the file is missing, the screen moves
        // on at once.
        if (bootImg.exists()) {
            networkBootViewStub = (ViewStub) findView(R.id.boot_page_network_boot_view_stub);

            if (networkBootViewStub != null && !networkBootInflated) {
                networkBootViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        networkBootInflated = true;
                    }
                });

                View view = networkBootViewStub.inflate();

                SimpleDraweeView bootImage = (SimpleDraweeView) view.findViewById(R.id.item_boot_network_draweeview);
                bootImage.setImageURI(Uri.fromFile(new File(bootImgPath)));
                // Both the image and the skip text send taps to onClick().
                bootImage.setOnClickListener(this);

                skipText = (TextView) view.findViewById(R.id.item_boot_network_skip);
                skipText.setOnClickListener(this);
                skipText.setVisibility(View.VISIBLE);
                // BootPageController gets the starting count; onCountdown() writes each value onto
                // the skip text.
                presenter.startCountdown(skipCountdown);
            }
        } else {
            onFinish(null);
        }
    }

    public void showGuidePage(View guidePage) {
        guideViews = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 初始化数据列表
        guidePageCount = GUIDE_PAGE_IMAGES.length;
        for (int i = 0; i < guidePageCount; i++) {
            SimpleDraweeView guide = new SimpleDraweeView(this);
            guide.setLayoutParams(params);
            guide.setBackgroundResource(GUIDE_PAGE_IMAGES[i]);
            guideViews.add(guide);
        }

        //   添加最后一页
        RelativeLayout lastPage = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_o2omain_lastguidepage, null);
        // Only the last page's first child is made clickable.
        lastPage.getChildAt(0).setOnClickListener(this);
        guideViews.add(lastPage);

        guideViewPager = (ViewPager) guidePage.findViewById(R.id.viewpager);
        guideAdapter = new GuidePageAdapter(guideViews);
        guideViewPager.setAdapter(guideAdapter);
        guideViewPager.setOnPageChangeListener(this);
        initPointIndicator();
        currentPoint = 0;
    }

    private void initPointIndicator() {
        LinearLayout pointsLayout = (LinearLayout) findViewById(R.id.ll);
        // There is one dot per page, guidePageCount + 1 (three) in all. They are taken in order
        // from the first children of the ll layout, so that layout must hold at least that many
        // image views.
        pointImages = new ImageView[guidePageCount + 1];
        for (int i = 0, length = pointImages.length; i < length; i++) {
            pointImages[i] = (ImageView) pointsLayout.getChildAt(i);
            pointImages[i].setEnabled(true);
            pointImages[i].setTag(i);
        }
        currentPoint = 0;
    }

    private void selectPoint(int position) {
        // Positions outside 0 to guidePageCount, or the dot already selected, are ignored.
        // Otherwise the old dot turns white and the new one red, so swiping from page 0 to page 1
        // recolours dots 0 and 1.
        if (position < 0 || position > guidePageCount) {
            return;
        }
        if (currentPoint == position) {
            return;
        }
        pointImages[currentPoint].setImageResource(R.drawable.guidepage_point_white);
        pointImages[position].setImageResource(R.drawable.guidepage_point_red);
        currentPoint = position;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        selectPoint(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_boot_network_draweeview:
                // Rebuilds an Adverts from the stored boot page entry field by field and passes it
                // to the controller under the From_BOOT_PAGE key; the timer sets bootPageInfo
                // before the image can appear.
                Bundle bootPageBundle = new Bundle();
                Adverts adverts = new Adverts();
                adverts.setEndTime(bootPageInfo.getEndTime());
                adverts.setId(bootPageInfo.getId());
                adverts.setImgPath(bootPageInfo.getImgPath());
                adverts.setName(bootPageInfo.getName());
                adverts.setObjId(bootPageInfo.getObjId());
                adverts.setStartTime(bootPageInfo.getStartTime());
                adverts.setType(bootPageInfo.getType());
                adverts.setTitle(bootPageInfo.getTitle());
                adverts.setUrl(bootPageInfo.getUrl());
                bootPageBundle.putSerializable("From_BOOT_PAGE", adverts);
                presenter.setRunningWithExtras(false, bootPageBundle);
                break;
            case R.id.item_boot_network_skip:
                LogUtils.log("开机页点击跳过", "进入首页");
                // Skipping calls setRunning(false) with no extras.
                presenter.setRunning(false);
                break;
            case R.id.guidepage_look:
                LogUtils.log("引导页点击立即进入", "进入首页");
                // The guide's enter button leaves at once with no extras, since no countdown runs
                // on the guide path.
                onFinish(null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending check from posting or finishing after the screen is
        // gone.
        if (bootTimer != null) {
            bootTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(this);
        // guideViews is set only on the first-run path, where rootLayout was also looked up, so
        // the guide views are removed only then.
        if (guideViews != null) {
            rootLayout.removeAllViews();
            guideViews.clear();
        }
    }

    @Override
    public void onCountdown(int countdown) {
        // Shows the remaining count followed by the fixed skip label.
        skipText.setText(countdown + "秒 " + "跳过");
    }

    @Override
    public void onFinish(Bundle extras) {
        Bundle outsideExtras;
        // Extras from the intent that opened this screen take priority when they carry a 'type'
        // string; otherwise the given extras, possibly null, are passed on.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("type") != null) {
            outsideExtras = getIntent().getExtras();
        } else {
            outsideExtras = extras;
        }
        // NEW_TASK with CLEAR_TASK empties the task, so pressing back on the main screen does not
        // return here.
        startActivityWithBundleAndFlags(O2OMainActivity.class, outsideExtras, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
