package com.pelranor.o2o.framwork.base;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.ui.modules.activities.message.MessageCenterActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;

/**
 * Activity基类: 标题栏(btn_back + tv_title)与统一的返回处理
 */
public abstract class BaseActivity extends BaseFragmentActivity {
    /**
     * The title bar's back button, found by initToolbar.
     */
    public View backButton;
    private TextView titleView;

    /**
     * 返回时调用: the back key and the title bar's back button go handleBackKey -> goBack ->
     * initViews, and a subclass closes the page in whichever of the three it overrides.
     */
    public abstract void initViews();

    public void goBack() {
        initViews();
    }

    @Override
    public void handleBackKey() {
        goBack();
    }

    /**
     * Binds the layout's title bar: the title text and a back button that closes the page.
     */
    public void initToolbar(String title) {
        backButton = findViewById(R.id.btn_back);
        titleView = findView(R.id.tv_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackKey();
            }
        });
        setTitleText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 标题栏"更多"菜单: 首页, 消息
     */
    public void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add(0, 0, 0, "首页");
        menu.getMenu().add(0, 1, 1, "消息");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {
                    startMainActivity();
                } else if (User.getUserID()) {
                    startActivitySingleTop(MessageCenterActivity.class);
                } else {
                    startActivitySingleTop(LoginActivity.class);
                }
                return true;
            }
        });
        menu.show();
    }
}
