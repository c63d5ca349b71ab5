// Stand-in for the TouTiao (ByteDance) analytics com.ss.android.common.lib.EventUtils
// (not served by any registry). Each call is recorded as one line in events, e.g.
// "register:zhuce:true", for a test to read.
package com.ss.android.common.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventUtils {

    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void setUpdateLevel(int level) {
        events.add("updateLevel:" + level);
    }

    public static void setRegister(String method, boolean isSuccess) {
        events.add("register:" + method + ":" + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        events.add("purchase:" + contentType + ":" + contentName + ":" + contentId + ":" + contentNumber + ":"
                + paymentChannel + ":" + currency + ":" + isSuccess + ":" + currencyAmount);
    }
}
