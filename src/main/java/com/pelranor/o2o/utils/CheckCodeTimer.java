/*
 * Requests an SMS check code for a phone number and, when the API reports success, runs a
 * 120-second countdown on the given view. requestCheckCode stores the view and listener in fields,
 * clears the view's click listener and sends the request. On success a background thread posts one
 * message per second to countdownHandler, which rewrites the text, greys the background on the
 * first message and restores it on the last. Failures reach onCodeError, with a fallback text when
 * the server text is empty.
 */
package com.pelranor.o2o.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.new_system.CheckCodeResponse;
import com.pelranor.o2o.dao.pojo.request.GetCheckCodeRequest;
import com.pelranor.o2o.dao.pojo.response.ResponseData;

public class CheckCodeTimer {
    private View targetView;
    private CheckCodeListener listener;

    /**
     * Set to false by the first countdown message, so the gray background is applied only once.
     */
    private boolean firstTick = true;

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so this object
     * must be created on the main thread for these view updates; msg.what is the number of seconds
     * left.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (targetView instanceof TextView) {
                ((TextView)targetView).setText(msg.what + "秒后重新获取");
            } else if (targetView instanceof Button) {
                ((Button)targetView).setText(msg.what + "秒后重新获取");
            }

            if (firstTick) {
                firstTick = false;
                // Padding is set after each background change because a new background drawable
                // can replace the view's padding.
                targetView.setBackgroundResource(R.drawable.option_confirm_gray);
                targetView.setPadding(5, 10, 5, 10);
            }
            // True only for the final message, what == 0, which arrives about 120 seconds after
            // the first.
            if (msg.what < 1) {
                listener.onCountdownFinished();

                targetView.setBackgroundResource(R.drawable.option_confirm_code);
                targetView.setPadding(5, 10, 5, 10);
            }
        }
    };

    public interface CheckCodeListener {
        void onCountdownFinished();
        void onCodeSent(String message);
        void onCodeError(String errMsg);
    }

    /**
     * Removing the click listener blocks a second request while this one and its countdown run;
     * isCheck goes into the request unchanged.
     */
    public void requestCheckCode(String phone, int isCheck, View view, final CheckCodeListener listener) {
        targetView = view;
        this.listener = listener;
        view.setOnClickListener(null);

        GetCheckCodeRequest getCheckCodeRequest = new GetCheckCodeRequest();
        getCheckCodeRequest.setPhone(phone);
        getCheckCodeRequest.setIsCheck(isCheck);
        ApiImpl.getInstance().getCheckCode(getCheckCodeRequest, new CallBack() {
            @Override
            public void onSuccess(Object o , ResponseData responseData, String s) {
                CheckCodeResponse response = (CheckCodeResponse) o;
                handleResponse(response, responseData, s);
            }
            public void handleResponse(CheckCodeResponse response, ResponseData<CheckCodeResponse> responseData, String s) {
                // counts down from 120 seconds, one message per second
                new Thread() {
                    @Override
                    public void run() {
                        // Sends 121 messages, from 120 down to 0, with a 1000 ms sleep after each;
                        // an interrupt is only logged and the loop keeps going.
                        for (int i=120; i>=0; i--) {
                            countdownHandler.sendEmptyMessage(i);
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
                // Called right after the thread starts, with an empty message, without waiting for
                // the first tick.
                listener.onCodeSent("");
            }

            @Override
            public void onFailed(String s, ResponseData responseData) {
                listener.onCodeError(TextUtils.isEmpty(s) ? "获取失败，请稍后获取" : s);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable throwable, String s) {
                listener.onCodeError(TextUtils.isEmpty(s) ? "获取短信超时，请稍后获取" : s);
            }
        });
    }
}
