/*
 * Checks that SGApplication, created and attached by hand the way the system would do it, builds a
 * TeaAgent configuration from the package's manifest meta-data. It also checks that it builds none
 * when the package has no meta-data. Each test starts from a null TeaAgent.config, so the
 * assertions see only what that one start produced.
 */
package com.pelritec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: TouTiao is set up from the manifest's meta-data when the game gives it. */
@RunWith(RobolectricTestRunner.class)
public class SGApplicationTest {

    private final Application host = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // TeaAgent.config is static and lives across tests in the same process. Clearing it keeps
        // the second test from seeing the configuration left by the first.
        TeaAgent.config = null;
    }

    private void startApp() {
        SGApplication app = new SGApplication();
        // The base context is attached before onCreate, as the system does, so onCreate has a
        // context to reach the package manager through.
        app.attachBaseContext(host.getBaseContext());
        app.onCreate();
    }

    @Test
    public void metaDataReachesTouTiao() {
        Bundle meta = new Bundle();
        meta.putString("tAppName", "示例游戏");
        meta.putString("tAppchannel", "toutiao_cps");
        meta.putInt("tAppAid", 164512);
        // The mutable package info is the one the package manager hands back to the app, so
        // swapping its metaData here is what the start will read.
        ApplicationInfo info = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).applicationInfo;
        Bundle manifestMeta = info.metaData;
        info.metaData = meta;
        try {
            startApp();
        } finally {
            info.metaData = manifestMeta; // the package info outlives the test
        }

        TeaConfig config = TeaAgent.config;
        assertEquals("示例游戏", config.appName);
        assertEquals("toutiao_cps", config.channel);
        // The aid went into the bundle with putInt, so it is compared as an int.
        assertEquals(164512, config.aid);
    }

    @Test
    public void withoutMetaDataTheAppStartsWithoutTouTiao() {
        startApp();
        assertNull(TeaAgent.config);
    }
}
