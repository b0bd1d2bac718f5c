package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which hands an order to the Alipay app and waits for the
 * user to pay. No payment is made here: every pay answers resultStatus "6001" (not paid, the user
 * left), unless a test has set another answer for the next pay with answerNextPay.
 */
public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus the next payV2 answers ("9000" = paid), once. */
    public static synchronized void answerNextPay(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * orderInfo is ignored here; the Alipay SDK pays the order it names.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus == null ? "6001" : nextResultStatus;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
