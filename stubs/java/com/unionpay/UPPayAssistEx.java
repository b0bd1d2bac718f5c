package com.unionpay;

import android.content.Context;

/**
 * Stand-in for the UnionPay payment SDK's UPPayAssistEx, which hands a transaction (a payment or
 * a pre-authorisation, a sum frozen on the user's card) to the UnionPay app and reports the user's
 * outcome as "pay_result": "success", "fail" or "cancel". No payment or pre-authorisation is made
 * here: every startPay answers "cancel" (the user left without paying), unless a test has set
 * another answer for the next one with answerNextPay. The SDK delivers the outcome to the
 * caller's onActivityResult; here startPay returns it.
 */
public class UPPayAssistEx {

    private static String nextPayResult;

    /** For tests: the pay_result the next startPay answers ("success" = paid / frozen), once. */
    public static synchronized void answerNextPay(String payResult) {
        nextPayResult = payResult;
    }

    /** tn: the transaction number from the server; mode "00": the production environment. */
    public static synchronized String startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        String result = nextPayResult == null ? "cancel" : nextPayResult;
        nextPayResult = null;
        return result;
    }
}
