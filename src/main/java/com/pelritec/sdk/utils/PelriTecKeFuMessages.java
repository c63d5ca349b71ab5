/*
 * Reads one text from the private "userinfo" preferences at construction time and puts it on a
 * given TextView only when it is non-empty, so the view otherwise keeps its layout text.
 */
package com.pelritec.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

public class PelriTecKeFuMessages {
    private Activity mActivity;
    private String keFuMessage;
    private SharedPreferences prefs;

    public PelriTecKeFuMessages(Activity activity, String message) {
        this.mActivity = activity;
        this.prefs = this.mActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The constructor argument is the preference key, not the text itself; a missing key
        // yields the empty string, which setKeFuMessages skips.
        this.keFuMessage = this.prefs.getString(message, "");
    }

    public void setKeFuMessages(TextView keFuBtn) {
        if (!this.keFuMessage.equals("")) {
            keFuBtn.setText(this.keFuMessage);
        }
    }
}
