// Stand-in for the Ipaynow plugin's com.ipaynow.plugin.conf.c (not served by any registry).
// The SDK only reads its context (for the User-Agent); here it stays null, so the SDK falls
// back to the http.agent property.
package com.ipaynow.plugin.conf;

import android.content.Context;

public class c {
    public static Context context;
}
