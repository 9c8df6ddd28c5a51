/*
 * Broadcast channel for the flash-sale screen. The static send methods build an Intent with
 * ACTION_FLASH_BUY and an integer send type, and onReceive reads that type back and calls the
 * matching FlashBuyListener method. A cancel broadcast carries no data; a remind broadcast also
 * carries a goods id and a remind status string.
 */
package com.pelranor.o2o.framwork.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 抢购界面广播接收器  分发取消与商品提醒状态
 **/

public class FlashBuyReceiver extends BroadcastReceiver {
    public static final String ACTION_FLASH_BUY = "com.pelranor.o2o.ui.modules.fragments.FlashBuyFragment.FlashBuyReceiver";
    public static final String EXTRA_SEND_TYPE  = "SEND_TYPE";
    public static final int SEND_TYPE_CANCEL = 0;
    public static final int SEND_TYPE_REMIND = 1;
    public static final String EXTRA_REMIND_STATUS = "REMIND_STATUS";
    public static final String EXTRA_GOODS_ID = "GOODS_ID";

    private FlashBuyListener listener;

    /**
     * Created without a listener, onReceive still parses the intent but calls nothing.
     */
    public FlashBuyReceiver() {
    }

    public FlashBuyReceiver(FlashBuyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int sendType = -1;
        String remindStatus = "";
        String goodsId = "";

        if (intent.hasExtra(EXTRA_SEND_TYPE)) {
            sendType = intent.getIntExtra(EXTRA_SEND_TYPE, -1);
        }

        // A missing send type leaves -1 and processing stops here. Types other than 0 and 1 pass
        // this check but match no branch below, so they are ignored.
        if (sendType == -1) return;


        if (listener  != null) {
            if (sendType == SEND_TYPE_CANCEL) {
                listener.onCancel();
            } else if (sendType == SEND_TYPE_REMIND) {
                // getStringExtra returns null for an absent extra, which replaces the empty-string
                // defaults.
                goodsId     = intent.getStringExtra(EXTRA_GOODS_ID);
                remindStatus = intent.getStringExtra(EXTRA_REMIND_STATUS);
                listener.onRemind(goodsId, remindStatus);
            }
        }
    }


    /**
     * 发送取消的广播
     */
    public static void sendCancelBroadcast(Context context) {
        Intent intent = new Intent(ACTION_FLASH_BUY);
        intent.putExtra(EXTRA_SEND_TYPE, SEND_TYPE_CANCEL);
        context.sendBroadcast(intent);
    }

    /**
     * 发送商品提醒状态的广播
     */
    public static void sendRemindBroadcast(Context context, String goodsId, String remindStatus) {
        Intent intent = new Intent(ACTION_FLASH_BUY);
        intent.putExtra(EXTRA_SEND_TYPE, SEND_TYPE_REMIND);
        // These keys are the same ones onReceive reads for onRemind.
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.putExtra(EXTRA_REMIND_STATUS, remindStatus);
        context.sendBroadcast(intent);
    }


    public interface FlashBuyListener {
        void onCancel();

        void onRemind(String goodsId, String remindStatus);
    }

}
