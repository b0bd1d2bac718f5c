/*
 * Pays an order from the user's balance through the backend and reports to a listener. The request
 * carries the order id, plus the signed-in user's phone and id when there is one. The listener
 * hears the start before the request is sent, then the server's response only if the activity is
 * still open.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.PayRequest;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 * Payments the app settles with its own backend.
 */
public class PayManager {

    /**
     * Pays the order from the user's balance. The listener hears the start, then the server's
     * answer, unless the screen has closed meanwhile.
     */
    public static void payByBalance(final Activity activity, String orderId, final OnPayByBalanceSucessListener listener) {
        PayRequest request = new PayRequest();
        request.setOrderID(orderId);
        // Without a signed-in user, the request carries only the order id.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
        }
        listener.onPayByBalanceStart();
        NetworkManager.getInstance().sendRequest(request, ApiConstants.PAY_BY_BALANCE, PayInfoResponse.class, new ResultCallBack<PayInfoResponse>() {
            @Override
            public void onDataReturn(PayInfoResponse response) {
                // Once the screen has finished, the answer is dropped and the listener hears
                // nothing after its start.
                if (!ActivityUtils.isFinished(activity)) {
                    // The response is passed on unchecked, so the listener must judge success
                    // itself.
                    listener.onPayByBalanceSucess(response);
                }
            }
        });
    }

    public interface OnPayByBalanceSucessListener {
        void onPayByBalanceStart();

        void onPayByBalanceSucess(PayInfoResponse data);
    }
}
