/*
 * Reads incoming SMS messages and looks for a body that contains the fixed marker text and a
 * full-width colon. It extracts the verification code between that colon and the last comma, then
 * rebroadcasts it within this app under the action named by R.string.sms_receiver, with the code
 * in the extra "code".
 */
package com.pelranor.o2o.framwork.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.pelranor.o2o.R;
import com.pelranor.o2o.utils.LogUtils;

/**
 * 短信验证码广播接收器
 */

public class SmsReciver extends BroadcastReceiver {
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_SMS_RECEIVED)) {
			SmsMessage[] messages = getSmsMessagesFromIntent(intent);
			if (messages != null) {
				for (SmsMessage sms : messages) {
					if (sms != null) {
						
						String smscontent = sms.getMessageBody();
						// The check indexOf > 0 requires the colon to exist and not be the first
						// character.
						if (!TextUtils.isEmpty(smscontent)&& smscontent.contains("示例商场") && smscontent.indexOf('：') > 0) {
							int start = smscontent.indexOf('：') + 1;
							// Example: a colon at index 5 and a last comma at 12 give start 6, and
							// the code is characters 6 to 11. With no comma, end is -1 and nothing
							// is sent; end equal to start sends an empty code.
							int end = smscontent.lastIndexOf(',');
							// 验证码位于全角冒号与最后一个逗号之间
							if (end >= start) {
								String Code = smscontent.substring(start, end);
								LogUtils.log("SmsReciver", "result SMS Code received");
								Intent smsReciver = new Intent();
								smsReciver.setAction(context.getString(R.string.sms_receiver));
								// setPackage limits delivery of the code to receivers in this app.
								smsReciver.setPackage(context.getPackageName());
								smsReciver.putExtra("code", Code);
								context.sendBroadcast(smsReciver);
							}
						}
					}
				}
			}
		}
	}

	public final SmsMessage[] getSmsMessagesFromIntent(Intent intent) {
		// pdus holds one byte array per PDU. Each part is converted and parsed on its own, so a
		// code split across parts is not matched.
		Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
		if(null!=messages){
			byte[][] pduObjs = new byte[messages.length][];

			for (int i = 0; i < messages.length; i++) {
				pduObjs[i] = (byte[]) messages[i];
			}
			byte[][] pdus = new byte[pduObjs.length][];
			int pduCount = pdus.length;
			SmsMessage[] msgs = new SmsMessage[pduCount];
			for (int i = 0; i < pduCount; i++) {
				pdus[i] = pduObjs[i];
				msgs[i] = SmsMessage.createFromPdu(pdus[i]);
			}
			return msgs;
		}
		return null;

	}

}
