/*
 * Singleton that turns integer event codes from the PelriTec SDK callback into framework results.
 * The callBack field dispatches each type to the init, login, logout or pay listener, reading
 * shared static state from PELRITECCharger and PELRITECUserManagerImpl, and on pay events also
 * reports revenue or the failed order id. mActivity must be assigned before login events arrive,
 * since the login popup is built from it.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelritec.game.SGFrameCore;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.utils.PelriTecPopupWindowHelper;
import com.pelritec.sdk.utils.PelriTecTouTiaoUtils;

import java.util.HashMap;
import java.util.Map;

class PELRITECWrapper {
    private static PELRITECWrapper sInstance = null;
    /**
     * Package-visible and not set here; login success passes it to the popup helper and the float
     * menu, and pay reporting is skipped while it is null.
     */
    Activity mActivity;

    IPelriTecCallBack callBack = new IPelriTecCallBack() {
        @Override
        public void callBack(int type, Object data) {
            switch (type) {
                // data is cast to String here; a null data becomes a fixed fallback message.
                case -4:
                    // 支付失败
                    String payError = (data == null) ? "未知错误" : (String) data;
                    if (PELRITECCharger.payCallBack != null) {
                        PELRITECCharger.payCallBack.onPay(SGResult.withCodeMsg(PelriTecConstant.CODE_UNKNOWN_ERR, payError));
                    }
                    break;
                case -3:
                    // 注销失败
                    PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
                    break;
                case -1:
                    // 初始化失败
                    String initError = (data == null) ? "未知错误" : (String) data;
                    SGGameProxy.instance().initCallBack(SGResult.withCodeMsg(PelriTecConstant.CODE_UNKNOWN_ERR, initError));
                    break;
                case 1:
                    // 初始化成功
                    SGGameProxy.instance().initCallBack(SGResult.withCode(PelriTecConstant.CODE_SUCC));
                    break;
                case 2:
                    // 登录成功
                    PelriTecUser user = (PelriTecUser) data;
                    Bundle loginData = new Bundle();
                    loginData.putString("token", user.getToken());
                    String loginString = SGGameProxy.instance().getLoginSuccString(loginData);
                    PELRITECUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(PelriTecConstant.CODE_SUCC, loginString));
                    PelriTecPopupWindowHelper pop = new PelriTecPopupWindowHelper(mActivity);
                    pop.initView(user);
                    pop.showFromTop();
                    // SGVar.productId must be non-null here since equals is called on it; only
                    // that one product id shows the float menu.
                    if (SGVar.productId.equals("tianlong")) {
                        SGGameProxy.instance().showFloatMenu(mActivity);
                    }
                    break;
                case 3:
                    // 注销成功
                    PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCode(PelriTecConstant.CODE_SUCC));
                    break;
                case 4:
                    // 支付成功
                    if (PELRITECCharger.payCallBack != null) {
                        PELRITECCharger.payCallBack.onPay(SGResult.withCode(PelriTecConstant.CODE_SUCC));
                    }
                    if(mActivity!=null){

                        // Revenue is reported only when PELRITECCharger.amount is above zero,
                        // using item data from PELRITECCharger.sPayParam and the amount divided by
                        // 100.
                        if(PELRITECCharger.amount > 0){
                            PelriTecTouTiaoUtils.upMoney("coin",PELRITECCharger.sPayParam.getItemName(),PELRITECCharger.sPayParam.getItemId(), PELRITECCharger.sPayParam.getItemCount(), "platform_pay", "RMB", true, PELRITECCharger.amount / 100);
                            System.out.println("payTest SGFramework GDT pay report success");
                        }

                    }
                    break;
                case 5:
                    // 支付失败，上报订单
                    String scanPayError = (data == null) ? "未知错误" : (String) data;
                    if (PELRITECCharger.payCallBack != null) {
                        PELRITECCharger.payCallBack.onPay(SGResult.withCodeMsg(PelriTecConstant.CODE_UNKNOWN_ERR, scanPayError));
                    }
                    // The listener is told first; the order id is then logged under key "o" as a
                    // reportAmount event, but only with an activity present and a non-empty
                    // PELRITECCharger.orderId.
                    if(mActivity!=null&&!TextUtils.isEmpty(PELRITECCharger.orderId)){

                        Map<String, String> reportParams = new HashMap<String, String>();
                        reportParams.put("o",PELRITECCharger.orderId);
                        SGFrameCore.instance().logEvent(mActivity, "reportAmount", reportParams);
                    }
                    break;
                default:
                    break;
            }
        }
    };



    private PELRITECWrapper() {

    }

    public static  PELRITECWrapper getInstance() {
        return PELRITECWrapperHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and JVM class initialization makes that creation happen once.
     */
    private static class  PELRITECWrapperHolder {
        private static final PELRITECWrapper instance = new PELRITECWrapper();
    }
}
