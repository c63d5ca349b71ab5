/*
 * Plays the game's side of the SDK: onCreate initialises SGGameProxy with a config and registers
 * the user listener, and every lifecycle callback is forwarded so the SDK sees the activity's
 * state. Each callback is written as a short string into the static heard list, which tests poll
 * and clear between runs.
 */
package com.pelritec.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.game.SGGameProxy;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A minimal game: the host's part of the SDK, as a game's own activity does it. It records each callback it hears. */
public class ExampleGameActivity extends Activity {

    /**
     * Static so tests can read it without holding the activity, and copy-on-write so
     * heardStartingWith can iterate while entries are added.
     */
    public static final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Every entry is also printed, so the test output shows the order of callbacks.
     */
    static void hear(String what) {
        heard.add(what);
        System.out.println("game heard: " + what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SGGameConfig config = new SGGameConfig();
        config.setProductId("example");
        config.setSignKey("example-sign-key");
        // The init result arrives here; GameHost.startGame waits for the "init" entry this
        // records.
        SGGameProxy.instance().initWithConfig(this, config, new SGCommonResult() {
            @Override
            public void onComplete(SGResult result, Bundle data) {
                hear("init " + result.getCode() + " " + result.getMsg());
            }
        });
        // Set in onCreate so it is in place before any login a test triggers afterwards.
        SGGameProxy.instance().setUserListener(this, new SGUserListenerInf() {
            @Override
            public void onLogin(SGResult result) {
                hear("login " + result.getCode() + " " + result.getMsg());
            }

            @Override
            public void onLogout(SGResult result) {
                hear("logout " + result.getCode());
            }
        });
        // Forwarded last, after the config and listener are set.
        SGGameProxy.instance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SGGameProxy.instance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SGGameProxy.instance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SGGameProxy.instance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SGGameProxy.instance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SGGameProxy.instance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK hears onDestroy before super runs, while the activity is still intact; the other
        // hooks call super first.
        SGGameProxy.instance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SGGameProxy.instance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, data);
    }
}
