/*
 * Runnable that marks the callback's user as registered by storing true under the md5 of the uid
 * in "logEventPref", the flag that logEvent checks to skip repeat register reports, then logs
 * success.
 */
package com.pelritec.game;

import android.content.SharedPreferences;
import android.util.Log;

import com.pelritec.sdk.utils.SGUtils;

class RegisterSuccessTask implements Runnable{

    final RegisterCallback callback;


    RegisterSuccessTask(RegisterCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        SharedPreferences prefs = callback.context.getApplicationContext()
                .getSharedPreferences("logEventPref",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SGUtils.md5(callback.uid), true);
        editor.apply();
        Log.i("FrameworkActivity","register success");
        System.out.println("register success");
    }
}
