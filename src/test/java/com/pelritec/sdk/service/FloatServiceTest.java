/*
 * Checks the float button a game shows through SGGameProxy.showFloatMenu. Nothing starts before
 * login. After login the service adds a FloatView to the window manager that follows a drag and
 * opens the user centre on a tap. Hiding removes the button and ends its timer thread. The login
 * and float flags in PelriTecConfig are static, so setUp clears them before each test. Touches go
 * straight to onTouchEvent, and the window's views are read from Robolectric's shadow window
 * manager.
 */
package com.pelritec.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecUserCenterFragment;
import com.pelritec.sdk.weight.FloatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The float button a game shows with SGGameProxy.showFloatMenu over its own screen. */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {

    @Before
    public void setUp() {
        PelriTecConfig.isLogin = false;
        PelriTecConfig.isShowFloat = false;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, with meta state 0. Each obtained event is recycled
        // after use.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    /** Threads of scheduled executors, such as the float button's hide timer. */
    private static long timers() {
        // Counts live threads with a ScheduledThreadPoolExecutor frame on their stack. It is a
        // snapshot, so the count can change between calls.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(
                f -> f.getClassName().startsWith(ScheduledThreadPoolExecutor.class.getName()))).count();
    }

    private static java.util.List<View> views(WindowManager wm) {
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void showFloatMenuBeforeLoginDoesNothing() {
        ExampleGameActivity game = GameHost.startGame();
        SGGameProxy.instance().showFloatMenu(game);
        assertNull(shadowOf(game).getNextStartedService());
        assertFalse(PelriTecConfig.isShowFloat);
    }

    @Test
    public void floatButtonDragsOpensUserCentreAndHides() {
        ExampleGameActivity game = GameHost.startGame();
        GameHost.quickJoin(game);
        SGGameProxy.instance().showFloatMenu(game);
        Intent start = shadowOf(game).getNextStartedService();
        assertEquals(PelriTecFloatService.class.getName(), start.getComponent().getClassName());
        // Only create is run on a service built from the start intent. The loop below then finds
        // the FloatView among the window's views.
        ServiceController<PelriTecFloatService> service = Robolectric.buildService(PelriTecFloatService.class, start).create();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        FloatView button = null;
        for (View v : views(wm)) {
            if (v instanceof FloatView) {
                button = (FloatView) v;
            }
        }
        // Baseline count of timer threads before any touch.
        long timers = timers();
        // drag: the window follows the finger, nothing opens
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 200, 300);
        // The finger moved from y 10 to y 300, a 290-pixel move, and windowParams.y ends at 290.
        assertEquals(290, PelriTecGameSDK.windowParams.y);
        touch(button, MotionEvent.ACTION_UP, 200, 300);
        // A drag ends without starting any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // tap: the user centre opens
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // A release only 1 and 2 pixels from the press counts as a tap.
        touch(button, MotionEvent.ACTION_UP, 11, 12);
        // The tap leaves the number of timer threads unchanged.
        assertEquals(timers, timers());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent carries action 1, and the activity built from it shows
        // PelriTecUserCenterFragment in ly_main_view.
        assertEquals(1, open.getIntExtra("action", 0));
        PelriTecMainActivity sdk = Robolectric.buildActivity(PelriTecMainActivity.class, open).setup().get();
        assertTrue(sdk.getSupportFragmentManager().findFragmentById(PelriTecResourceUtil.getId(sdk, "ly_main_view")) instanceof PelriTecUserCenterFragment);

        SGGameProxy.instance().hideFloatMenu(game);
        assertEquals(PelriTecFloatService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
        // Destroying the service removes the button from the window manager.
        service.destroy();
        assertFalse(views(wm).contains(button));
        // The timer thread ends asynchronously, so the looper runs until one fewer remains than
        // the baseline.
        GameHost.runUntil(() -> timers() == timers - 1);
    }
}
