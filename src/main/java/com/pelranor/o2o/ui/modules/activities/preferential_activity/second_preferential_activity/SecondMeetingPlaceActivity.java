/*
 * Hosts an activity page made of two fragments stacked in R.id.fl_second_meeting: the content
 * fragment and a reload fragment. showContent and showReload switch between them when the content
 * fragment reports results through SecondMeetingPlaceHost. start() puts the number and title into
 * the launch Intent. initViews reads them back before onCreate builds the content fragment, so
 * that order matters. The title falls back from the server title to the Intent title and then to a
 * string resource.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.utils.TransitionUtil;

/**
 * SecondMeetingPlaceActivity
 * <p/>
 * 二见面活动
 */
public class SecondMeetingPlaceActivity extends BaseFragmentActivity implements SecondMeetingPlaceHost, ReloadDataFragment.OnReloadButtonClickListener {

    public static final String EXTRA_NUMBERS = "numbers";
    public static final String EXTRA_TITLE = "title";
    /**
     * These tags let onCreate find fragments that the FragmentManager restored after recreation,
     * so it does not add duplicates.
     */
    private static final String TAG_RELOAD = "reload_fragment";
    private static final String TAG_MEETING = "meeting_fragment";

    private ImageButton backButton;
    private TextView titleView;
    private FragmentManager fragmentManager;
    private SecondMeetingPlaceFragment meetingFragment;
    private ReloadDataFragment reloadFragment;
    private String numbers;
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_meeting_place);
        initViews();
        fragmentManager = getSupportFragmentManager();
        reloadFragment = (ReloadDataFragment) fragmentManager.findFragmentByTag(TAG_RELOAD);
        meetingFragment = (SecondMeetingPlaceFragment) fragmentManager.findFragmentByTag(TAG_MEETING);
        // After recreation both fragments come back from the manager, so only the listener is set
        // again. If either tag is missing, both fragments are created and added anew.
        if (reloadFragment != null && meetingFragment != null) {
            reloadFragment.setOnReloadButtonClickListener(this);
            return;
        }
        reloadFragment = new ReloadDataFragment();
        reloadFragment.setOnReloadButtonClickListener(this);
        // numbers is already set here because initViews ran first; the second argument is passed
        // empty.
        meetingFragment = SecondMeetingPlaceFragment.newInstance(numbers, "");
        // The reload fragment is added hidden so the content fragment shows first.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        fragmentManager.beginTransaction()
                .add(R.id.fl_second_meeting, reloadFragment, TAG_RELOAD)
                .add(R.id.fl_second_meeting, meetingFragment, TAG_MEETING)
                .hide(reloadFragment)
                .show(meetingFragment)
                .commitAllowingStateLoss();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                TransitionUtil.exitAnimation(SecondMeetingPlaceActivity.this);
            }
        });

        if (getIntent() != null) {
            numbers = getIntent().getStringExtra(EXTRA_NUMBERS);
            pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        }
    }

    @Override
    public void updateTitle(String title) {
        // For example, a title of "" with pageTitle "Sale" shows "Sale".
        if (TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(pageTitle)) {
                titleView.setText(R.string.seconed_meeting_title);
            } else {
                titleView.setText(pageTitle);
            }
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void showContent() {
        fragmentManager.beginTransaction().show(meetingFragment).hide(reloadFragment).commitAllowingStateLoss();
    }

    @Override
    public void showReload() {
        fragmentManager.beginTransaction().show(reloadFragment).hide(meetingFragment).commitAllowingStateLoss();
    }

    /**
     * 点击重新加载按钮
     */
    @Override
    public void onReloadClick() {

    }

    /**
     * 重新加载数据
     */
    @Override
    public void onReload() {
        // This hides only the reload fragment. The content fragment stays hidden from showReload
        // until the load result calls showContent or showReload.
        fragmentManager.beginTransaction().hide(reloadFragment).commitAllowingStateLoss();
        meetingFragment.loadData();
    }

    /**
     * 处理返回键
     */
    @Override
    public void handleBackKey() {
        finish();
        TransitionUtil.exitAnimation(this);
    }

    /**
     * 启动二见面活动
     */
    public static void start(String number, String title, Activity activity) {
        Intent intent = new Intent(activity, SecondMeetingPlaceActivity.class);
        intent.putExtra(EXTRA_NUMBERS, number);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }
}
