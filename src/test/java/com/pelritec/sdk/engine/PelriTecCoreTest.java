package com.pelritec.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;

import com.pelritec.example.GameHost;
import com.pelritec.sdk.PelriTecDelegate.ResultCallback;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The core signs in over the settings: the account server's base comes from the stand-in server's settings. */
@RunWith(RobolectricTestRunner.class)
public class PelriTecCoreTest {

    private StubServer server;
    private final AtomicReference<PelriTecResult> result = new AtomicReference<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(PelriTecResult r, Bundle data) {
            result.set(r);
        }
    };

    @Before
    public void setUp() {
        server = GameHost.server();
        PelriTecConfig.user.logout();
        PelriTecCore.instance().init(RuntimeEnvironment.getApplication());
    }

    private PelriTecResult await() {
        GameHost.runUntil(() -> result.get() != null);
        return result.getAndSet(null);
    }

    @Test
    public void trialThenLoginSignInAsTheServersUsers() {
        PelriTecUser user = PelriTecConfig.user;
        int visits = server.requests("/Ucapi/visitor").size();
        PelriTecCore.instance().trialAccount(RuntimeEnvironment.getApplication(), callback);
        assertEquals(1000, await().getCode());
        assertEquals(visits + 1, server.requests("/Ucapi/visitor").size());
        assertEquals(1, user.getIsTrial());
        assertFalse(user.getUid().isEmpty());
        String trialToken = user.getToken();
        assertFalse(trialToken.isEmpty());

        String uname = "core" + System.nanoTime();
        String uid = server.addAccount(uname, "secret123");
        PelriTecCore.instance().login(uname, "secret123", callback);
        assertEquals(1000, await().getCode());
        assertEquals(uid, user.getUid());
        assertEquals(uname, user.getUserName());
        assertEquals(0, user.getIsTrial());
        assertNotEquals(trialToken, user.getToken());

        // later requests carry the new token: the server knows who asks
        PelriTecCore.instance().getAccountInfo(callback);
        assertEquals(1000, await().getCode());
        assertEquals(uid, user.getUid());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        String uname = "corebad" + System.nanoTime();
        server.addAccount(uname, "secret123");
        PelriTecCore.instance().login(uname, "wrong999", callback);
        PelriTecResult r = await();
        assertEquals(1003, r.getCode());
        assertEquals("用户名或密码错误", r.getMsg());
        assertEquals("", PelriTecConfig.user.getUid());
    }
}
