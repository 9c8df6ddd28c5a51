package com.pelranor.o2o.framwork.receiver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelranor.o2o.dao.pojo.PushValue;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.ui.modules.activities.boot_page.BootPageActivity;
import com.pelranor.o2o.utils.LogUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush的广播接收器: an opened notification starts the app through the boot page, with the
 * extras "type", "id" and "PUSH_VALUE" that O2OMainActivity hands to PushNavigator.
 * The push extras are a PushValue JSON ({"type":..., "jsonObj":...}), plus "id" for "avtlist":
 * ROB_REMIND carries the goods (a PreSaleGoodsReponse) and opens its detail, ORDER_PAY_SUCCESS
 * opens the orders awaiting receipt; any other type ("rob", "avtlist") is passed on as it is.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.log("PushReceiver", String.valueOf(intent.getAction()));
            return;
        }
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        JsonObject json = new JsonParser().parse(extras).getAsJsonObject();
        Gson gson = new Gson();
        PushValue pushValue = gson.fromJson(json, PushValue.class);

        Intent start = new Intent(context, BootPageActivity.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PushValue.ROB_REMIND.equals(pushValue.getType())) {
            start.putExtra("type", "GOODS_DETAIL");
            start.putExtra("PUSH_VALUE", gson.fromJson(pushValue.getJsonObj(), PreSaleGoodsReponse.class));
        } else if (PushValue.ORDER_PAY_SUCCESS.equals(pushValue.getType())) {
            start.putExtra("type", "DAISHOUHUO_LIST");
        } else {
            start.putExtra("type", pushValue.getType());
            if (json.has("id")) {
                start.putExtra("id", json.get("id").getAsString());
            }
        }
        context.startActivity(start);
    }
}
