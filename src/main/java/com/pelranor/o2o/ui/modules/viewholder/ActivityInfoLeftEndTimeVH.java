/*
 * Shows a days/hours/minutes/seconds countdown for an activity. startCountdown schedules one
 * TimerTask that fires every second on the Timer's background thread and posts the update onto the
 * UI thread of the hosting FragmentActivity. Each tick reads the remaining seconds from the shared
 * ActivityDetail, splits them into units and writes zero-padded text. The Timer is cancelled once
 * the value reaches zero, and getTimer lets the owner cancel it earlier.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.ActivityDetail;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityInfoLeftEndTimeVH extends RecyclerView.ViewHolder {

	private TextView dayText;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	private View rootView;
	/**
	 * A single Timer per holder; once cancelled, it cannot schedule again.
	 */
	private Timer timer;
	private FragmentActivity activity;
	private ActivityDetail detail;
	private long leftSeconds;
	/**
	 * Guards against scheduling a second task when startCountdown is called again on a rebound
	 * holder.
	 */
	private boolean started;
	private boolean finished;

	public ActivityInfoLeftEndTimeVH(View view,Context context,ActivityDetail activityDetail) {
		super(view);
		dayText = (TextView) view.findViewById(R.id.tv_left_day);
		hourText = (TextView) view.findViewById(R.id.tv_left_hour);
		minuteText = (TextView) view.findViewById(R.id.tv_left_minute);
		secondText = (TextView) view.findViewById(R.id.tv_left_second);
		rootView = view;
		detail = activityDetail;
		timer = new Timer();
		// The countdown needs runOnUiThread, so with any other kind of Context activity stays null
		// and startCountdown schedules nothing.
		if(context instanceof FragmentActivity){
			activity = (FragmentActivity) context;
		}
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot both pass the started
	 * check.
	 */
	public synchronized void startCountdown(){
		if(!started){
			started = true;
			if(activity != null){
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						// The TimerTask runs off the UI thread, so the TextViews are updated only
						// inside this posted Runnable.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// The value is read again from detail on every tick; this holder
								// never decrements it, so the display changes only as detail's
								// value changes.
								leftSeconds = detail.getLeftSecond();

								// Example: 90061 seconds gives 1 day (86400), then 3661 left gives
								// 1 hour, 61 % 60 gives 1 minute, and 1 second, shown as 01 01 01
								// 01.
								long day = leftSeconds / (24 * 60 * 60); // 天
								long hour = leftSeconds % (24 * 60 * 60) / (60 * 60); // 小时
								long minute = leftSeconds % (60 * 60) / 60; // 分
								long second =leftSeconds%60 / 1; //秒

								//倒计时显示
								if (leftSeconds <= 0) {
									// At zero or below, the timer stops and all four fields show
									// 00, so a negative value is never displayed.
									timer.cancel();
									dayText.setText("00");
									hourText.setText("00");
									minuteText.setText("00");
									secondText.setText("00");
								} else {
									dayText.setText(formatTimeUnit(day));
									hourText.setText(formatTimeUnit(hour));
									minuteText.setText(formatTimeUnit(minute));
									secondText.setText(formatTimeUnit(second));
								}
							}
						});
					}
				};
	
				// A delay of 0 shows the first value at once; after that it repeats every 1000 ms.
				timer.schedule(timerTask, 0, 1000);
			}

		}
	}

	/**
	 * Pads single digits: 7 becomes "07", while 12 stays "12".
	 */
	public String formatTimeUnit(long time){
		String timeText ;
		if(time>=10){
			timeText = time+"";
		}else{
			timeText = "0"+time;
		}
		return timeText;
	}
	
	public ActivityInfoLeftEndTimeVH getSelf(){
		return ActivityInfoLeftEndTimeVH.this;
	}

	public Timer getTimer() {
		return timer;
	}

	public void showRootView() {
		if (rootView.getVisibility() == View.GONE){
			rootView.setVisibility(View.VISIBLE);
		}
	}
}
