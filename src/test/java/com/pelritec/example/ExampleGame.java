/*
 * Runs one end-to-end pass: start the game, call login through SGGameProxy, catch the activity the
 * SDK asked Android to start, start it by hand, and print which fragment sits in ly_main_view.
 */
package com.pelritec.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B test -Dtest=ExampleGame`. Robolectric plays Android and the host game: the stand-in server
 * starts, the game's activity starts and initialises the SDK, then asks it to log in; what the SDK shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void start() {
        ExampleGameActivity game = GameHost.startGame();

        SGGameProxy.instance().login(game, null);
        // Robolectric records a started intent instead of launching it, so the test waits for one,
        // then builds PelriTecMainActivity from that intent.
        GameHost.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent next = shadowOf(game).getNextStartedActivity();
        System.out.println("Android was asked to show: " + next.getComponent().getClassName());

        PelriTecMainActivity sdk = Robolectric.buildActivity(PelriTecMainActivity.class, next).setup().get();
        Fragment screen = sdk.getSupportFragmentManager()
                .findFragmentById(PelriTecResourceUtil.getId(sdk, "ly_main_view"));
        // The lookup uses the same container id the SDK's showFragment replaces into.
        System.out.println("SDK screen showing: " + screen.getClass().getSimpleName());
    }
}
