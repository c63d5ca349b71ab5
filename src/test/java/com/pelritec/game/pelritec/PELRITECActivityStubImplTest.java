/*
 * Checks that PELRITECActivityStubImpl passes the example game's activity lifecycle to the SDK and
 * to TeaAgent, and the SDK's init result to the game's callback. The first test follows one
 * activity from setup through pause, resume and destroy. It watches the float service, a
 * download-complete receiver and the recorded TeaAgent events. The second test calls the SDK's
 * init directly, first with a missing setting and then with no callback.
 */
package com.pelritec.game.pelritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.service.PelriTecFloatService;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.ss.android.common.applog.TeaAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The game's activity lifecycle and the SDK's init result, joined to the SDK through PELRITECActivityStubImpl. */
@RunWith(RobolectricTestRunner.class)
public class PELRITECActivityStubImplTest {

    @Test
    public void lifecycleReachesTheSdkAndTouTiao() {
        GameHost.server();
        ExampleGameActivity.heard.clear();
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        // The init result arrives asynchronously. Waiting for it means the receiver check and
        // lifecycle steps below run after init has finished.
        GameHost.runUntil(() -> GameHost.heardStartingWith("init") != null);
        Application app = RuntimeEnvironment.getApplication();
        Intent downloaded = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A receiver for DOWNLOAD_COMPLETE exists once init is heard. The final assertion expects
        // it gone after destroy.
        assertTrue(shadowOf(app).hasReceiverForIntent(downloaded));

        // logged in with the float button showing, so the SDK's pause and resume can be seen
        GameHost.quickJoin(game);
        SGGameProxy.instance().showFloatMenu(game);
        // Consuming showFloatMenu's start intent and clearing the events leaves only what pause
        // and resume cause for the assertions below.
        shadowOf(game).getNextStartedService();
        TeaAgent.events.clear();

        controller.pause().stop();
        assertEquals(PelriTecFloatService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
        controller.restart().resume();
        assertEquals(PelriTecFloatService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
        // Exactly one onPause and one onResume are recorded, in that order.
        assertEquals(Arrays.asList("onPause", "onResume"), TeaAgent.events);

        controller.pause().stop().destroy();
        // After destroy the float flag is false and the download receiver is unregistered.
        assertFalse(PelriTecConfig.isShowFloat);
        assertFalse(shadowOf(app).hasReceiverForIntent(downloaded));
    }

    @Test
    public void sdkInitFailureReachesTheGame() {
        ExampleGameActivity game = GameHost.startGame();
        ExampleGameActivity.heard.clear();
        // the SDK cannot read a missing setting: its init reports -1
        PelriTecGameSDK.getInstance().init(game, null, PELRITECWrapper.getInstance().callBack);
        assertEquals("init -990000 游戏初始化失败", GameHost.heardStartingWith("init"));

        // an init without a callback that succeeds still lets login open the SDK
        PelriTecGameSDK.getInstance().init(game, new PelriTecGameSetting(), null);
        PelriTecGameSDK.getInstance().login(game);
        Intent opened = shadowOf(game).getNextStartedActivity();
        // The null check makes a missing start fail as a mismatch rather than with a
        // NullPointerException.
        assertEquals(PelriTecMainActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
    }
}
