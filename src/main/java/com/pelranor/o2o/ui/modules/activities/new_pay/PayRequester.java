/*
 * Asks the server for a payment charge through ApiImpl and reports the outcome to a PayCallback.
 * Each of the three API callbacks ends in one onChargeReady call. It passes the charge string when
 * one is present and parses; otherwise it passes an empty charge with the server message, the
 * failure code or the network error message.
 */
package com.pelranor.o2o.ui.modules.activities.new_pay;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.PayPojo;
import com.pelranor.o2o.dao.pojo.request.PayRequest;
import com.pelranor.o2o.dao.pojo.response.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequester {

    /**
     * Held for the requester's lifetime, so the requester keeps a reference to the activity that
     * created it.
     */
    private PayCallback payCallback;

    public PayRequester(PayCallback callback) {
        payCallback = callback;
    }

    /**
     * 发送请求支付的请求
     */
    public void sendPayRequest(PayRequest request) {
        ApiImpl.getInstance().pay(request, new CallBack<PayPojo>() {
            @Override
            public void onSuccess(PayPojo payPojo, ResponseData responseData, String message) {
                handlePayResponse(payPojo, responseData, message);
            }

            @Override
            public void onFailed(String code, ResponseData responseData) {
                // On a failed response the code is passed in the message position, and PayActivity
                // shows it as a toast.
                payCallback.onChargeReady("", code);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable throwable, String errorMessage) {
                payCallback.onChargeReady("", errorMessage);
            }
        });
    }

    /**
     * 处理支付请求响应
     *
     * @param pojo
     */
    public void handlePayResponse(PayPojo pojo, ResponseData<PayPojo> responseData, String message) {
        // The getCharge check only decides whether to parse. The charge string itself comes from
        // the "charge" key of a JSON object built from the pojo's toString text.
        if (pojo != null && pojo.getCharge() != null) {
            String chargeStr = null;
            try {
                JSONObject jsonObject = new JSONObject(pojo.toString());
                chargeStr = jsonObject.getString("charge");
                payCallback.onChargeReady(chargeStr, message);
            } catch (JSONException e) {
                // On a parse error the stack trace is printed and an empty charge is passed on.
                e.printStackTrace();
                payCallback.onChargeReady("", message);
            }
        } else {
            // With no pojo or no charge, an empty charge is passed along with the server message.
            payCallback.onChargeReady("", message);
        }
    }
}
