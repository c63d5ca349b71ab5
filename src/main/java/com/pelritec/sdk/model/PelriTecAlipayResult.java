/*
 * Turns a raw payment result string into a display message and a numeric callback. The constructor
 * fills a fixed table of five status codes. parseResult strips braces, takes the text between
 * "resultStatus=" and ";memo", and looks it up in that table. It then reports through
 * IPelriTecCallBack: code 4 for status 9000 and -4 for anything else. resultMsg is set only by
 * parseResult.
 */
package com.pelritec.sdk.model;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;

import java.util.HashMap;
import java.util.Map;

public class PelriTecAlipayResult {

    private String resultString;

    private String resultMsg;

    /**
     * Keyed by the status code as text; filled once in the constructor and only read afterwards.
     */
    private Map<String, String> statusMessages;

    public PelriTecAlipayResult(String resultString) {
        this.resultString = resultString;
        statusMessages = new HashMap<>();
        statusMessages.put("9000", "支付成功");
        statusMessages.put("4000", "系统异常");
        statusMessages.put("4001", "订单参数错误");
        statusMessages.put("6001", "用户取消支付");
        statusMessages.put("6002", "网络连接异常");
    }

    /**
     * Returns the text between start and end, e.g. "resultStatus=9000;memo=" gives "9000". If
     * substring throws, the whole input is returned unchanged.
     */
    private static String substringBetween(String text, String start, String end) {
        // When start is missing, indexOf gives -1, so i is start.length() - 1. For "x;memo" that
        // makes i 12 against an end index of 1, so substring throws and the whole text is
        // returned.
        int i = text.indexOf(start) + start.length();
        try {
            return text.substring(i, text.indexOf(end));
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public void parseResult(IPelriTecCallBack payCallBack) {
        try {
            String status;
            // Braces are removed so the status comes out bare, e.g. "resultStatus={9000};memo={}"
            // gives "9000".
            String text = resultString.replace("{", "").replace("}", "");
            status = substringBetween(text, "resultStatus=", ";memo");

            if (statusMessages.containsKey(status)) {
                resultMsg = statusMessages.get(status);
            } else {
                // Any status not in the table gets the fallback message, including a whole
                // unparsed string returned by substringBetween.
                resultMsg = "未知错误";
            }
            if ("9000".equals(status)) {
                if (payCallBack != null) {
                    payCallBack.callBack(4, resultMsg);
                }
            } else if ("6001".equals(status)) {
                if (payCallBack != null) {
                    payCallBack.callBack(-4, resultMsg);
                }

            } else {
                if (payCallBack != null) {
                    payCallBack.callBack(-4, resultMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (payCallBack != null) {
                payCallBack.callBack(-4, resultMsg);
            }
        }
    }

}
