/*
 * Message settings screen that only sets its title and closes when the back button is pressed.
 * onCreate finds the back view, initData creates the listener, and bindListeners attaches it, so
 * bindListeners must run after initData or it would attach null.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;

public class MessageSettingActivity extends BaseActivity {
	private Context context4;

	private TextView backButton4;

	private BackClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_setting);
		MyApplication.addActivity(this);

		findViews();
		initData();
		bindListeners();
	}

	private void findViews() {
		backButton4 = (TextView) findViewById(R.id.title_back);
	}

	private void initData() {
		context4 = this;
		clickListener = new BackClickListener();
		TextView titleName = findView(R.id.title_name);
		titleName.setText("消息设置");
	}

	private void bindListeners() {
		backButton4.setOnClickListener(clickListener);
	}

	/**
	 * Acts only on the title_back id; clicks from any other view fall through the switch and are
	 * ignored.
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_back:
					finishActivity(MessageSettingActivity.this);
					break;
			}
		}
	}

	@Override
	public void initViews() {
	}
}
