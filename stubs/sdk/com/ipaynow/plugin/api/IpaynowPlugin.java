// Stand-in for the Ipaynow plugin's com.ipaynow.plugin.api.IpaynowPlugin (not served by any
// registry). Only the members the SDK calls. pay() answers unpaid (respCode "02", cancelled)
// unless a test has called setPaid(true), then "00".
package com.ipaynow.plugin.api;

import android.app.Activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {

    private static final IpaynowPlugin instance = new IpaynowPlugin();
    private static volatile boolean paid;

    /** Last pre-sign string handed to pay(), for tests to read. */
    public static volatile String lastPreSignStr;

    private IpaynowLoading defaultLoading = new IpaynowLoading();
    private ReceivePayResult receiver;

    /** Test hook: true makes the next pay() calls answer respCode "00" (paid). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return defaultLoading;
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Calls the receiver before returning and opens no screen; the Ipaynow plugin shows its pay
     * page and reports when the user leaves it.
     */
    public void pay(String preSignStr) {
        lastPreSignStr = preSignStr;
        ResponseParams params = new ResponseParams();
        if (paid) {
            params.respCode = "00";
        } else {
            params.respCode = "02";
            params.respMsg = "用户取消";
        }
        if (receiver != null) {
            receiver.onIpaynowTransResult(params);
        }
    }
}
