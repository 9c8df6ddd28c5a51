/*
 * Countdown widget that inflates one of four layouts chosen by mode and counts whole seconds down
 * on a background AsyncTask. startCountdown, or the three-argument constructor, sets the shared
 * remainingTime and starts a CountdownTask. That task publishes formatted time parts to the UI
 * thread about once a second and decrements the counter. Only the task held in currentTask keeps
 * counting, so starting a new one retires the old one, and setTimeGoing(false) or getTime stops
 * the current one. On reaching zero, the task shows mode-specific finish text and calls the
 * FinishListener.
 */
package com.pelranor.o2o.ui.views.customer_views.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.utils.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时控件
 */
public class CountdownView extends LinearLayout {
    //商品详情
    public static final int MODE_GOODS_DETAIL = 0;
    //商品列表免费抽奖
    public static final int MODE_PRIZE_DRAW_LIST = 2;
    //守时送模式
    public static final int MODE_PUNCTUAL = 1;
    //抽奖详情抽奖页
    public static final int MODE_PRIZE_DRAW_DETAIL = 3;

    /**
     * Stays -1 only until a constructor sets it; inflateLayout needs one of the four MODE
     * constants, 0 to 3, because only those branches inflate a view.
     */
    int mode = -1;

    private TextView prizeStatuText;
    private TextView dayText, hoursText, minuteText, secondText;
    private TextView messageText, statusText;
    private TextView dayLabelText;
    private boolean running;
    /**
     * Seconds left; written by the setters on the caller's thread and decremented by the
     * background task, so it is volatile.
     */
    private volatile long remainingTime;

    /**
     * Read by the counting loop before each tick; false ends the loop at its next check, and the
     * task sets it back to true when it ends.
     */
    private volatile boolean timeGoing = true;

    /**
     * The one task allowed to count; replacing it makes any older task stop and return without a
     * finish callback.
     */
    private volatile CountdownTask currentTask;

    private CountdownView.FinishListener finishListener;

    /**
     * When true, formatTime folds days into the hours field, so 25 hours shows as 25 rather than
     * as 1 day and 1 hour.
     */
    private boolean onlyShowHours = false;

    private LinearLayout timeLayout;

    // 守时送
    private TextView punctualStatusText;
    private TextView punctualMsgText;

    // utility constants
    private long secondsPerMinute = 60;
    private long secondsPerHour = 60 * secondsPerMinute;
    private long secondsPerDay = 24 * secondsPerHour;

    /**
     * 以代码编写视图调用该构造方法
     *
     * @param context 界面上下文
     * @param mode    界面显示模式选择
     *                CountdownView.MODE_GOODS_DETAIL 商品详情样式
     */
    public CountdownView(Context context, int mode) {
        super(context);
        this.mode = mode;
        inflateLayout(context, mode);
    }

    /**
     * 配置布局调用该构造函数
     *
     * @param context 界面上下文
     * @param attrs   配置属性集合
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the first attribute of the styleable, falling back to 0, MODE_GOODS_DETAIL, when
        // the layout sets none.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountdownViewMode);
        if (ta != null) {
            mode = ta.getInt(0, 0);
            ta.recycle();
        }
        inflateLayout(context, mode);
    }

    public CountdownView(Context context, String time, int mode) {
        super(context);
        // Starts counting from the given number of seconds at once, on AsyncTask's default
        // executor and with no finish listener; a non-numeric string throws NumberFormatException.
        remainingTime = Long.parseLong(time);
        this.mode = mode;
        inflateLayout(context, mode);
        currentTask = new CountdownTask();
        currentTask.execute(new String[0]);
    }

    /**
     * 开始倒计时
     *
     * @param time           倒计时数据，需要传入的是秒数
     * @param finishListener 倒计时结束回调
     */
    public void startCountdown(String time, CountdownView.FinishListener finishListener) {
        // Each call builds its own one-thread pool; calling shutdown right after submitting still
        // lets the queued task run to its end, and then frees the thread. Setting currentTask
        // before executing retires any task that an earlier call started.
        this.finishListener = finishListener;
        remainingTime = Long.parseLong(time);
        ThreadPoolExecutor mThreadPool;
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        mThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, linkedBlockingQueue);
        CountdownTask task = new CountdownTask();
        currentTask = task;
        // Reset here so an earlier setTimeGoing(false) or getTime does not stop the new task on
        // its first check.
        timeGoing = true;
        task.executeOnExecutor(mThreadPool, new String[]{""});
        mThreadPool.shutdown();
    }

    /**
     * 获取实时倒计时
     *
     * @return 停止倒计时并获取实时倒计时
     */
    public long getTime() {
        // Stops the count as a side effect; the returned seconds can be handed back to
        // startCountdown to resume.
        setTimeGoing(false);
        return remainingTime;
    }

    /**
     * 设置倒计时时间
     *
     * @param time 倒计时时间
     */
    public void setTime(String time) {
        // Changes the count that a running task reads on its next tick, without starting a task.
        remainingTime = Long.parseLong(time);
    }

    /**
     * 设置免费抽奖详情中抽奖页状态
     *
     * @param statu 状态文本
     */
    public void setPrizeDrawStatu(String statu) {
        prizeStatuText.setText(statu);
    }

    /**
     * 控制时间视图是否显示
     *
     * @param isShow true 显示 ， false 隐藏
     */
    public void showTimeLayout(boolean isShow) {
        if (isShow) {
            timeLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
        } else {
            timeLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止倒计时
     *
     * @param timeGoing false停止 ，true恢复
     */
    public void setTimeGoing(boolean timeGoing) {
        // A task that is sleeping when this is set still decrements once more before it sees the
        // flag.
        this.timeGoing = timeGoing;
    }

    /**
     * 只显示时间
     *
     * @param show true 显示 ， false不显示
     */
    public void setOnlyShowHours(boolean show) {
        // formatTime reads this on every tick, so a change takes effect at the next second; once a
        // three-part update has hidden the day views, nothing here shows them again.
        this.onlyShowHours = show;
    }

    /**
     * @param msg        时间结束后的提示信息
     * @param statusColor 时间结束后的状态
     */
    public void setStatusMessage(String msg, String statusColor) {
        // A non-empty msg replaces the time layout with the message, while null or empty brings
        // the time back; the status text is set in both cases.
        if (!TextUtils.isEmpty(msg)) {
            timeLayout.setVisibility(View.GONE);
            if (messageText != null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(msg);
            }
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            if (messageText != null) {
                messageText.setVisibility(View.GONE);
            }
        }
        String text = statusColor;
        statusText.setText(text);
    }

    /**
     * @param msg        时间结束后的提示信息
     * @param statusColor 时间结束后的状态
     */
    public void setStyledStatus(Spannable msg, Spannable statusColor) {
        if (!TextUtils.isEmpty(msg)) {
            timeLayout.setVisibility(View.GONE);
            if (messageText != null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(msg);
            }
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            if (messageText != null) {
                messageText.setVisibility(View.GONE);
            }
        }
        Spannable text = statusColor;
        statusText.setText(text);
    }

    /**
     * 设置 守时送模式下的状态
     *
     * @param status 状态
     * @param msg    辅助显示消息
     */
    public void setPunctualStatus(String status, String msg, String isBtn) {
        // The time layout shows only when status is non-empty and isBtn is non-empty and not "0".
        // For example, isBtn "0" hides it and sets only the message. The punctual views exist only
        // in MODE_PUNCTUAL.
        boolean isShowButton = true;
        if (TextUtils.isEmpty(status) || "0".equals(isBtn) || TextUtils.isEmpty(isBtn)) {
            isShowButton = false;
        }
        if (isShowButton) {
            timeLayout.setVisibility(View.VISIBLE);
            punctualMsgText.setText(msg);
            punctualStatusText.setText(status);
        } else {
            timeLayout.setVisibility(View.GONE);
            punctualMsgText.setText(msg);
        }
    }

    /**
     * 设置时间文本
     *
     * @param timeTx 时间文本
     */
    public void setTimeTx(String timeTx) {
        if (timeLayout != null) {
            TextView tv = (TextView) timeLayout.getChildAt(0);
            tv.setText(timeTx);
        }
    }

    /**
     * 加载视图
     *
     * @param context 界面上下文
     * @param mode    加载模式
     */
    private void inflateLayout(Context context, int mode) {
        View view = null;
        // Each branch attaches its layout to this view, so view is this widget. The day views
        // exist only in modes 0, 2 and 3, and the punctual views only in mode 1.
        if (mode == MODE_GOODS_DETAIL) {
            //商品详情布局
            view = LayoutInflater.from(context).inflate(R.layout.countdown_goods_detail, this, true);
            dayText = (TextView) view.findViewById(R.id.countdown_day);
            dayLabelText = (TextView) view.findViewById(R.id.countdown_day_txt);
        } else if (mode == MODE_PUNCTUAL) {
            //守时送布局
            view = LayoutInflater.from(context).inflate(R.layout.countdown_punctual, this, true);
            punctualStatusText = (TextView) view.findViewById(R.id.tv_punctual_status);
            punctualMsgText = (TextView) view.findViewById(R.id.tv_punctual_msg);
        } else if (mode == MODE_PRIZE_DRAW_LIST) {
            //抽奖列表布局
            view = LayoutInflater.from(context).inflate(R.layout.countdown_prize_draw_list, this, true);
            dayText = (TextView) view.findViewById(R.id.countdown_day);
            dayLabelText = (TextView) view.findViewById(R.id.countdown_day_txt);
        } else if (mode == MODE_PRIZE_DRAW_DETAIL) {
            //抽奖详情布局
            view = LayoutInflater.from(context).inflate(R.layout.countdown_prize_draw_detail, this, true);
            prizeStatuText = (TextView) view.findViewById(R.id.prize_statu_text);
            dayText = (TextView) view.findViewById(R.id.countdown_day);
            dayLabelText = (TextView) view.findViewById(R.id.countdown_day_txt);
        }
        // Looked up in every mode; in MODE_PUNCTUAL dayText stays null, which makes formatTime
        // produce three parts.
        timeLayout = (LinearLayout) view.findViewById(R.id.countdown_time_lay);
        hoursText = (TextView) view.findViewById(R.id.countdown_hours);
        minuteText = (TextView) view.findViewById(R.id.countdown_minute);
        secondText = (TextView) view.findViewById(R.id.countdown_second);
        messageText = (TextView) view.findViewById(R.id.countdown_msg);
        statusText = (TextView) view.findViewById(R.id.countdown_status);
    }

    /**
     * 补齐时间
     *
     * @param n 时间数据
     * @return 时间数据
     */
    public String padTime(long n) {
        // Pads single digits with a zero: 7 gives "07", and 42 gives "42".
        return (n >= 10 ? "" + n : "0" + n);
    }

    /**
     * 倒计时线程
     */
    class CountdownTask extends AsyncTask {

        /**
         * CountdownTask is a raw AsyncTask whose params are a String array, whose progress values
         * are a String[][] and whose result is a String.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return runCountdown((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCountdownFinished((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateViews((String[][]) values);
        }

        /**
         * 启动倒计时
         */
        protected String runCountdown(String... params) {
            // Publishes first, then sleeps, then rechecks currentTask, so a replaced task doesn't
            // decrement the counter the new task now uses. Starting from 3, it shows 3, 2 and 1,
            // reaches 0 and returns "timeOut".
            while (remainingTime > 0 && timeGoing && this == currentTask) {
                publishProgress(new String[][]{formatTime(remainingTime)});
                SystemClock.sleep(1000);
                if (this != currentTask) {
                    break;
                }
                remainingTime--;
            }
            // A retired task returns an empty string and leaves timeGoing alone, so it neither
            // fires the finish callback nor disturbs the new task.
            if (this != currentTask) {
                return "";
            }
            // Reset so the flag doesn't block a later start; a task stopped with time left returns
            // an empty string, and no finish handling runs.
            timeGoing = true;
            return remainingTime <= 0 ? "timeOut" : "";
        }

        /**
         * 更新视图
         *
         * @param remainTime 剩余时间
         */
        protected void updateViews(String[]... remainTime) {
            String[] times = remainTime[0];
            // Four parts include days; three parts mean onlyShowHours or no day view, so the day
            // views are hidden.
            if (times.length == 4) {
                dayText.setText(times[0]);
                hoursText.setText(times[1]);
                minuteText.setText(times[2]);
                secondText.setText(times[3]);
            } else {
                if (dayText != null) {
                    dayText.setVisibility(View.GONE);
                }
                if (dayLabelText != null) {
                    dayLabelText.setVisibility(View.GONE);
                }
                hoursText.setText(times[0]);
                minuteText.setText(times[1]);
                secondText.setText(times[2]);
            }
        }

        /**
         * 格式化时间
         */
        public String[] formatTime(long remainTime) {
            // For 90061 seconds, the remainder 61 gives minute 01 and second 01. With days, 1 day
            // and (90061 % 86400) / 3600 = 1 hour give 01:01:01:01; without days, 90061 / 3600
            // gives 25:01:01.
            long remainder = remainTime % secondsPerHour;
            long minutes = remainder / secondsPerMinute;
            long seconds = remainder % secondsPerMinute;
            String[] times;
            if (onlyShowHours || dayText == null) {
                long hours = remainTime / secondsPerHour;
                times = new String[]{padTime(hours), padTime(minutes), padTime(seconds)};
            } else {
                long days = remainTime / secondsPerDay;
                long hours = (remainTime % secondsPerDay) / secondsPerHour;
                times = new String[]{padTime(days), padTime(hours), padTime(minutes), padTime(seconds)};
            }
            return times;
        }

        /**
         * 任务结束
         *
         * @param result 结果
         */
        protected void onCountdownFinished(String result) {
            super.onPostExecute(result);
            // Only "timeOut" is non-empty, so this runs only when the count reached zero. The
            // detail and prize-list modes pass the same two strings in swapped order as message
            // and status, and the other modes change no view here.
            if (!TextUtils.isEmpty(result)) {
                //线程结束控制视图
                if (mode == MODE_GOODS_DETAIL) {
                    setStatusMessage(getContext().getString(R.string.goods_detail_status_finish_thanks_tv), getContext().getString(R.string.goods_detail_status_finish));
                } else if (mode == MODE_PRIZE_DRAW_LIST) {
                    setStatusMessage(getContext().getString(R.string.goods_detail_status_finish), getContext().getString(R.string.goods_detail_status_finish_thanks_tv));
                }
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
            LogUtils.log("倒计时结束", "倒计时停止");
        }

    }

    /**
     * 倒计时结束
     */
    public interface FinishListener {
        void onFinish();
    }
}
