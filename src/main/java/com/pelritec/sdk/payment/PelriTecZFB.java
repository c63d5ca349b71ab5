/*
 * Runs an Alipay payment. pay shows a progress dialog and asks PelriTecCore for an order, and the
 * order callback builds a message for a main-looper handler. For the zfb_qr channel type, the
 * message carries the order's poststr. The handler URL-encodes it into a QR image link on
 * LY_ZFB_QR_URL and shows that in ScancodeH5Activity. For any other type, the callback runs
 * PayTask.pay on poststr itself, and the handler gives the returned string to
 * PelriTecAlipayResult, which reports to the stored callback.
 */
package com.pelritec.sdk.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecAlipayResult;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.ScancodeH5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 支付宝支付基础类
 * 实现IPelriTecPayment接口
 */

public class PelriTecZFB implements IPelriTecPayment {

    /**
     * pay sets these fields and the handler and order callback read them, so each pay call
     * replaces the previous payment's state.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    private IPelriTecCallBack callBack;
    private String payChannelType;

    @Override
    public void pay(Activity activity, PelriTecPayInfo payInfo, Bundle bundle, IPelriTecCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        payChannelType = bundle.getString("payChannelType");
        // Creating a dialog here requires pay to run on a thread with a looper, normally the UI
        // thread.
        progressDialog = ProgressDialog.show(activity, null, "订单生成中,请稍后...");

        PelriTecCore.instance().getOrder(bundle.getString("payChannel"),
                payChannelType, bundle.getString("orderType"), payInfo, new PelriTecDelegate.ResultCallback() {

                    @Override
                    public void onResult(PelriTecResult result, Bundle orderData) {
                        // The empty message 0 lets the handler dismiss the dialog before any
                        // result message, on failure as well.
                        handler.sendEmptyMessage(0);
                        if (result.isOK()) {
                            String poststr = parsePoststr(orderData);
                            Message msg = Message.obtain();
                            // "zfb_qr" leaves all further work to the handler. Any other type,
                            // null included, pays right here.
                            if ("zfb_qr".equals(payChannelType)) {
                                msg.obj = poststr;
                                msg.what = 2;
                            } else {
                                PayTask alipay = new PayTask(PelriTecZFB.this.activity);
                                // PayTask.pay blocks until the Alipay flow returns its result
                                // string, on whatever thread delivers onResult. false asks it not
                                // to show its own loading.
                                msg.obj = alipay.pay(poststr, false);
                                msg.what = 1;
                            }
                            handler.sendMessage(msg);
                        } else if (PelriTecZFB.this.callBack != null) {
                            PelriTecZFB.this.callBack.callBack(-4,
                                    PelriTecZFB.this.activity.
                                            getString(PelriTecResourceUtil.getString(PelriTecZFB.this.activity, "ly_code_order_err")));
                        }
                    }

                });
    }

    /**
     * 解析返回的字符串
     */
    private static String parsePoststr(Bundle bundle) {
        // Returns the poststr field of the JSON in payParam, or an empty string after printing any
        // exception raised while parsing.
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
     * The handler is bound to the main looper, so dialog, parsing and activity launch run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // The null and showing checks let the result message pass safely after message 0 has
            // already dismissed the dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (1 == message.what) {
                String msg = (String) message.obj;
                // PelriTecAlipayResult parses the Alipay result string and is handed callBack to
                // report through. callBack may be null.
                PelriTecAlipayResult payResult = new PelriTecAlipayResult(msg);
                payResult.parseResult(callBack);
            } else if (2 == message.what) {
                String msg = (String) message.obj;
                // An empty poststr skips the QR page and reports the order error.
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        StringBuilder builder = new StringBuilder("<html lang=\"zh-CN\">");
                        builder.append("<body>");
                        builder.append("<center>");
                        // poststr is percent-encoded in UTF-8 as the codeUrl query value, so "a
                        // b&c" becomes "a+b%26c".
                        builder.append("<img width=\"200\" height=\"200\" src=\"").append(PelriTecConstant.LY_ZFB_QR_URL).append("?codeUrl=").append(URLEncoder.encode(msg, "utf-8")).append("\"/>");
                        builder.append("<h4>请使用支付宝扫码支付</h4>");
                        builder.append("</center>");
                        builder.append("</body>");
                        builder.append("</html>");
                        Intent intent = new Intent(activity, ScancodeH5Activity.class);
                        intent.putExtra("title", "支付宝扫码支付");
                        intent.putExtra("payInfo", builder.toString());
                        intent.putExtra("type", 1);
                        activity.startActivityForResult(intent, ScancodeH5Activity.REQUESTCODE);
                    } catch (UnsupportedEncodingException e) {
                        if (callBack != null) {
                            callBack.callBack(-4,
                                    PelriTecZFB.this.activity.
                                            getString(PelriTecResourceUtil.getString(PelriTecZFB.this.activity, "ly_code_order_err")));
                        }
                    }
                } else if (callBack != null) {
                    callBack.callBack(-4,
                            PelriTecZFB.this.activity.
                                    getString(PelriTecResourceUtil.getString(PelriTecZFB.this.activity, "ly_code_order_err")));
                }
            }
        }
    };
}
