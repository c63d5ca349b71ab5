// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry).
// Only the members the SDK calls. It answers unpaid (resultStatus 6001, cancelled) unless a
// test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    /** Last order string handed to pay(), for tests to read. */
    public static volatile String lastOrderInfo;

    /** Test hook: true makes the next pay() calls answer resultStatus 9000 (paid). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once without UI; Alipay's pay opens its payment page and blocks.
     */
    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
