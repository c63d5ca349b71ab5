/*
 * Runs a payment through the IpaynowPlugin. pay stores the caller's activity and callback, shows
 * the plugin's loading view and asks PelriTecCore for an order. The order result goes to a
 * main-looper handler: for most channel types it passes the order's poststr to the plugin, and for
 * the weixin_qr type it opens ScancodeH5Activity with an HTML page that shows the QR image. The
 * plugin's outcome comes back through resultReceiver, which turns the response code into a result
 * code and text for the stored callback. Each pay call overwrites the fields, so one instance
 * tracks only the latest payment.
 */
package com.pelritec.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.ScancodeH5Activity;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

import org.json.JSONObject;

/**
 * 现在支付基础类
 * 实现IPelriTecPayment接口
 */

public class PelriTecNOWPAY implements IPelriTecPayment {

    /**
     * The handler and resultReceiver read these fields later, so pay sets them before it requests
     * the order.
     */
    private Activity activity;
    private IpaynowPlugin payPlugin;
    private IpaynowLoading loadingView;
    private IPelriTecCallBack callBack;
    /**
     * onResult uses this to pick the handler message: "weixin_qr" leads to the QR page, and any
     * other value, null included, leads to the plugin payment.
     */
    private String payChannelType;

    @Override
    public void pay(Activity activity, PelriTecPayInfo payInfo, Bundle bundle, IPelriTecCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // bundle must not be null. A missing key yields null here, which routes the order to the
        // plugin path.
        payChannelType = bundle.getString("payChannelType");
        payPlugin = IpaynowPlugin.getInstance().init(this.activity);

        // The same loading view is handed to the plugin as its custom loading in handleMessage.
        loadingView = payPlugin.getDefaultLoading();
        loadingView.setLoadingMsg("正在生成订单");
        loadingView.show();
        PelriTecCore.instance().getOrder(bundle.getString("payChannel"),
                payChannelType, bundle.getString("orderType"), payInfo, new PelriTecDelegate.ResultCallback() {

                    @Override
                    public void onResult(PelriTecResult result, Bundle orderData) {
                        // The empty message 0 only dismisses the loading view, because
                        // handleMessage dismisses on every message and acts only on what 1 or 2.
                        // It is sent on both success and failure.
                        handler.sendEmptyMessage(0);
                        if (result.isOK()) {
                            Message message = Message.obtain();
                            message.obj = orderData;
                            // For example, payChannelType "weixin_qr" gives what 2, and any other
                            // string gives what 1.
                            if ("weixin_qr".equals(payChannelType)) {
                                message.what = 2;
                            } else {
                                message.what = 1;
                            }
                            handler.sendMessage(message);
                        } else if (PelriTecNOWPAY.this.callBack != null) {
                            // A failed order reports -4 with the ly_code_order_err string, which
                            // PelriTecResourceUtil looks up by name.
                            PelriTecNOWPAY.this.callBack.callBack(-4,
                                    PelriTecNOWPAY.this.activity.
                                            getString(PelriTecResourceUtil.getString(PelriTecNOWPAY.this.activity, "ly_code_order_err")));
                        }
                    }

                });
    }

    /**
     * The handler is bound to the main looper, so the loading view, the plugin call and the
     * activity launch run on the UI thread whatever thread delivers the order callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // This runs for every message, including the empty 0, so on success the view is
            // dismissed before the plugin shows it again as custom loading.
            loadingView.dismiss();
            if (1 == message.what) {
                // If parsing fails, parsePoststr returns an empty string, and that value is passed
                // on unchanged.
                String poststr = parsePoststr((Bundle) message.obj);
                // The plugin reports the outcome later through resultReceiver, which is where the
                // callback fires on this path.
                payPlugin.setCustomLoading(loadingView).setCallResultReceiver(resultReceiver).pay(poststr);
            } else if (2 == message.what) {
                String qrImageUrl = parseTn((Bundle) message.obj);
                // An empty tn skips the page and reports the order error instead. This covers a
                // parse failure and an empty field.
                if (!TextUtils.isEmpty(qrImageUrl)) {
                    StringBuilder builder = new StringBuilder("<html lang=\"zh-CN\">");
                    builder.append("<body>");
                    builder.append("<center>");
                    // Spaces in the image URL become '+' before it goes into the src attribute, so
                    // "a b" becomes "a+b".
                    builder.append("<img width=\"200\" height=\"200\" src=\"").append(qrImageUrl.replace(" ", "+")).append("\"/>");
                    builder.append("<h4>请使用微信扫码支付</h4>");
                    builder.append("</center>");
                    builder.append("</body>");
                    Intent intent = new Intent(activity, ScancodeH5Activity.class);
                    intent.putExtra("title", "微信扫码支付");
                    intent.putExtra("payInfo", builder.toString());
                    intent.putExtra("type", 1);
                    // The request code returns to the caller activity's onActivityResult. No
                    // callBack fires on this path when the QR page opens.
                    activity.startActivityForResult(intent, ScancodeH5Activity.REQUESTCODE);
                } else if (callBack != null) {
                    callBack.callBack(-4,
                            PelriTecNOWPAY.this.activity.
                                    getString(PelriTecResourceUtil.getString(PelriTecNOWPAY.this.activity, "ly_code_order_err")));
                }
            }
        }
    };

    /**
     * Reads payParam from the order bundle as JSON and returns its poststr field. Any exception
     * while parsing, such as a missing key or bad JSON, is printed and yields an empty string.
     */
    private static String parsePoststr(Bundle bundle) {
        String postStr = "";
        try {
            JSONObject object = new JSONObject(bundle.getString("payParam"));
            postStr = object.getString("poststr");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postStr;
    }

    /**
     * Works like parsePoststr but reads the tn field, which the QR path uses as the image URL.
     */
    private static String parseTn(Bundle bundle) {
        String tn = "";
        try {
            JSONObject object = new JSONObject(bundle.getString("payParam"));
            tn = object.getString("tn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tn;
    }

    /**
     * 回调
     */
    private ReceivePayResult resultReceiver = new ReceivePayResult() {
        // Maps respCode to a result. "00" gives 4 with success text. "01", "02", "03" and any
        // other code give -4. The text adds errorCode and respMsg for "01", only respMsg for "03",
        // and the raw respCode and respMsg for unknown codes.
        @Override
        public void onIpaynowTransResult(ResponseParams responseParams) {
            String respCode = responseParams.respCode;
            String errCode = responseParams.errorCode;
            String errDetail = responseParams.respMsg;
            StringBuilder builder = new StringBuilder();
            int iResult;
            if ("00".equals(respCode)) {
                iResult = 4;
                builder.append("交易状态:成功");
            } else if ("02".equals(respCode)) {
                iResult = -4;
                builder.append("交易状态:取消");
            } else if ("01".equals(respCode)) {
                iResult = -4;
                // With errorCode "E1" and respMsg "x", the text is 交易状态:失败, a newline, then
                // 错误码:E1原因:x. No separator is placed between the code and 原因.
                builder.append("交易状态:失败").append("\n错误码:").append(errCode).append("原因:").append(errDetail);
            } else if ("03".equals(respCode)) {
                iResult = -4;
                builder.append("交易状态:未知").append("\n原因:").append(errDetail);
            } else {
                iResult = -4;
                builder.append("respCode=").append(respCode).append("\nrespMsg=").append(errDetail);
            }

            // With no callback, the outcome is dropped.
            if (callBack != null) {
                callBack.callBack(iResult, builder.toString());
            }
        }
    };
}
