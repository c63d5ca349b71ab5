package com.pelritec.game;

import android.content.SharedPreferences;
import android.util.Log;

import com.pelritec.sdk.utils.SGUtils;

class RegisterSuccessTask implements Runnable{

    final RegisterCallback outer;


    RegisterSuccessTask(RegisterCallback rc){
        outer = rc;
    }

    @Override
    public void run() {
        SharedPreferences prefs = outer.act.getApplicationContext()
                .getSharedPreferences("logEventPref",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SGUtils.md5(outer.uid), true);
        editor.apply();
        Log.i("FrameworkActivity","register success");
        System.out.println("register success");
    }
}
