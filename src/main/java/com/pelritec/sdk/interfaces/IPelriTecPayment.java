/*
 * Each channel class implements this one method, and its outcome goes back through the callBack
 * argument rather than a return value.
 */
package com.pelritec.sdk.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecPayInfo;

/**
 * One pay channel, created by reflection as com.pelritec.sdk.payment.PelriTec + channel name.
 * bundle holds "payChannel", "orderType" and "payChannelType".
 */
public interface IPelriTecPayment {
    void pay(Activity activity, PelriTecPayInfo payInfo, Bundle bundle, IPelriTecCallBack callBack);
}
