/*
 * Account-security screen with two entries, phone and password, which both open
 * Change_Phone_PWD_Activity and tell it which one was picked through a "phone" boolean in the
 * bundle. The back button ends the screen through initViews, which calls finishActivity.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.change_pwd_phone.Change_Phone_PWD_Activity;

public class UserSafeActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe);
        MyApplication.addActivity(this);
        ((TextView)findView(R.id.title_name)).setText(R.string.setting_activity_usersafety);
        findViewById(R.id.title_back).setOnClickListener(this);

        findViewById(R.id.user_safe_phone).setOnClickListener(this);
        findViewById(R.id.user_safe_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if(v.getId() == R.id.user_safe_phone){
            bundle.putBoolean("phone",true);
        }else if(v.getId() == R.id.user_safe_pwd){
            bundle.putBoolean("phone",false);
        }else {
            initViews();
            return;
        }
        startActivityWithBundle(Change_Phone_PWD_Activity.class,bundle);

    }

    @Override
    public void initViews() {
        finishActivity(this);
    }
}
