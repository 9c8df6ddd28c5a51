/*
 * Invite-friends screen that shows a reward amount, promotional text and rules from a
 * RecommendInfo passed in the intent, and lets the user share an invitation link. onCreate runs
 * findViews, initData and bindListeners in that order. initData sends users who fail the login
 * check to LoginActivity; for the rest it sizes the layout from the screen width and fills the
 * texts only when the network is up and info is present. The share button opens a ShareDialog, and
 * the platform chosen there comes back through shareType.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.RecommendInfo;
import com.pelranor.o2o.dao.pojo.ShareData;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.share.ShareHelper;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.views.customer_views.InviteFriendScrollView;
import com.pelranor.o2o.ui.views.customer_views.ShareDialog;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Description : 邀请好友，立即赚钱界面
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, ShareDialog.ShareListener {
    /**
     * Set to this in initData; isNetworkAvailable and showSharePanel read it, so they must run
     * after initData.
     */
    private Context context3;
    private TextView titleBack;
    private InviteFriendScrollView scrollView;
    private RelativeLayout shareLayout;
    private TextView moneyText;
    private TextView contentText;
    private TextView shareButton;
    private LinearLayout ruleLayout;
    private TextView ruleContent;
    private ImageView promptImage;

    private int screenWidth;
    private int screenHeight;
    /**
     * Computed in initData as 1.6 times the screen width.
     */
    private int shareLayoutHeight;// 底部分享布局高度

    private RecommendInfo info;

    /**
     * Created in initData only for logged-in users; showSharePanel creates it lazily when initData
     * skipped that branch.
     */
    private ShareDialog sharePanel;
    private final int unusedLimit = 900;
    private int limit;
    private boolean isShareReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_friend);

        findViews();
        initData();
        bindListeners();
    }

    private void findViews() {
        titleBack = (TextView) findViewById(R.id.title_back);
        scrollView = (InviteFriendScrollView) findViewById(R.id.invite_friend_scroll);
        shareLayout = (RelativeLayout) findViewById(R.id.invite_friend_share_layout);
        moneyText = (TextView) findViewById(R.id.invite_friend_money);
        contentText = (TextView) findViewById(R.id.invite_friend_content);
        shareButton = (TextView) findViewById(R.id.invite_friend_share_btn);
        ruleLayout = (LinearLayout) findViewById(R.id.invite_friend_rule_layout);
        ruleContent = (TextView) findViewById(R.id.invite_friend_rule_content);
        promptImage = (ImageView) findViewById(R.id.invite_friend_prompt);
    }

    private void initData() {
        context3 = this;

        // When the user check fails, the sizing, the dialog and the info loading are all skipped,
        // so info stays null and shareType does nothing.
        if (!User.getUserID()) {
            startActivitySingleTop(LoginActivity.class);
        } else {

            screenWidth = ScreenUtils.getScreenWidth(context3);
            screenHeight = ScreenUtils.getScreenHeight(context3);
            scrollView.setmView(promptImage);

            scrollView.setupClickListener();
            sharePanel = new ShareDialog(context3, this);

            titleBack.setText("邀请好友,立刻赚钱");
            shareButton.setText("邀请好友 立刻赚钱");

            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) shareLayout.getLayoutParams();
            // 底部分享布局高
            shareLayoutHeight = (int) (screenWidth * 1.6);
            // Example: a screen 1080 pixels wide gives a height of 1728, and the int cast drops
            // any fraction.
            params.height = shareLayoutHeight;
            shareLayout.setLayoutParams(params);
            // 内容框宽度
            int contentWidth = (int) (screenWidth * 0.38);
            // 金额文字距顶部距离
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moneyText.getLayoutParams();
            // The money text sits 0.6 screen widths below the top, which is 648 on a 1080-wide
            // screen; the content width above comes out as 410 there (1080 × 0.38 = 410.4,
            // truncated).
            layoutParams.topMargin = (int) (screenWidth * 0.6);
            moneyText.setLayoutParams(layoutParams);
            // 内容框宽度
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
            layoutParams1.width = contentWidth;
            contentText.setLayoutParams(layoutParams1);
            // The prompt image is hidden when the screen is more than 50 pixels taller than the
            // share layout; for example, 1920 > 1728 + 50 hides it, while 1776 leaves it visible.
            if (screenHeight > shareLayoutHeight + 50) {
                promptImage.setVisibility(View.INVISIBLE);
            }

            // 检测网络
            if (!isNetworkAvailable()) {
                ToastUtils.show("网络连接失败,请检查你的网络!");
            } else {
                // Read only when the network is up; when offline, info stays null and the texts
                // are never filled.
                info = getIntent().getParcelableExtra("infoData");

                if (info == null) {
                    loadDefaultInfo();
                } else {
                    fillInfo();
                }
            }
        }
    }

    private void bindListeners() {
        titleBack.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void loadDefaultInfo() {
        // Delegates to fillInfo, which does nothing on this path because it runs only when info is
        // null.
        fillInfo();
    }

    private void fillInfo() {
        if (info != null) {
            // getMoney must hold a number: Double.parseDouble throws NumberFormatException for
            // other text and NullPointerException for null.
            moneyText.setText("¥" +
                    MoneyUtils.formatMoney(Double.parseDouble(info.getMoney())));
            contentText.setText(info.getUpMsg());
            // Each "##" in the rules text becomes a blank line; for example, "a##b" shows as a, an
            // empty line, then b.
            ruleContent.setText(info.getDownMsg().replaceAll("##", "\n\n"));
        }
    }

    private void showSharePanel() {
        if (sharePanel == null) {
            sharePanel = new ShareDialog(context3, this);
        }
        // Checking isShowing keeps a repeated tap from calling show on a dialog that is already
        // open.
        if (!sharePanel.isShowing()) {
            sharePanel.show();
        }
    }

    /**
     * info may be null, in which case initData leaves the money, content and rule texts unfilled.
     */
    public static void start(Context context, RecommendInfo info) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        intent.putExtra("infoData", info);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                initViews();
                break;
            case R.id.invite_friend_share_btn:
                showSharePanel();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * ShareDialog calls this with the chosen platform. The link is the info URL with the current
     * user's id appended and no separator added; nothing is shared while info is null.
     */
    @Override
    public void shareType(SHARE_MEDIA shareMedia) {
        if (info != null) {
            ShareHelper shareHelper = new ShareHelper(this);
            ShareData data = new ShareData();
            data.setTitle(info.getShareTitle());
            data.setUrl(info.getUrl() + User.userInfo.getId());
            data.setContent(info.getShareContent());

            UMImage image = new UMImage(this, R.drawable.dmc_log);

            data.setUmImage(image);

            shareHelper.share2(shareMedia, data);
        }
    }

    /**
     * 检测网络有效性
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context3
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected; with no active
        // network, getActiveNetworkInfo returns null and the result is false.
        return network != null && network.isConnected() ;
    }

}
