/*
 * Drives the SDK start-up through the example game host against a stub server. It then checks what
 * reaches the game's init callback, the values sent in requests and the preferences written. The
 * proxy singleton and the SGVar statics live across tests, so setUp clears the proxy's initDone
 * flag. tearDown undoes the stub server's refusal and platform-server settings, the proxy's
 * properties and three SGVar fields. The three tests cover reading properties from the package
 * file, passing on a server value, and the retry path when the platform key keeps being refused.
 */
package com.pelritec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game initialises the SDK through SGGameProxy: initWithConfig, then onCreate; the result reaches its callback. */
@RunWith(RobolectricTestRunner.class)
public class SGGameProxyInitTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = GameHost.server();
        // initDone lives in the SGGameProxy singleton, which outlives a test; nothing in the code clears it.
        java.lang.reflect.Field initDone = SGGameProxyCommon.class.getDeclaredField("initDone");
        initDone.setAccessible(true);
        // The field is declared in SGGameProxyCommon, so it is reached by reflection and set to
        // false on the singleton before each start.
        initDone.setBoolean(SGGameProxy.instance(), false);
    }

    @After
    public void tearDown() {
        server.refusePlatformKey(false);
        server.setPlatformServer(null);
        // the package's properties outlive the test
        SGGameProxy.instance().mProperties = null;
        // The chained assignment gives all three fields the same empty string.
        SGVar.partner = SGVar.advertiseId = SGVar.adChannelChildId = "";
    }

    private static String data(List<Map<String, String>> requests, String key) throws Exception {
        // Reads the most recent request to a path and parses its "data" field as JSON. An empty
        // request list would throw here.
        return new JSONObject(requests.get(requests.size() - 1).get("data")).getString(key);
    }

    @Test
    public void initReadsThePackagesPropertiesAndTellsTheGame() throws Exception {
        // the game's package carries META-INF/pelritec_example.properties
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        // A temporary zip stands in for the package file, holding only the properties entry.
        // ISO_8859_1 is the encoding java.util.Properties reads by default.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/pelritec_example.properties"));
            zip.write("version=2.0.1\nchannel=PelriTec\npartner=juwanwifi\nadChannelId=a1\nadChannelChildId=a2\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
        }
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        String sourceDir = info.sourceDir;
        // Pointing sourceDir at the zip makes this archive the package file the start reads its
        // properties from.
        info.sourceDir = apk.getPath();
        ExampleGameActivity game;
        try {
            game = GameHost.startGame();
        } finally {
            info.sourceDir = sourceDir; // the package info outlives the test
        }

        // The message argument prints the init line actually heard when it does not start with
        // "init 1000".
        assertTrue(GameHost.heardStartingWith("init"), GameHost.heardStartingWith("init 1000") != null);
        assertEquals("2.0.1", SGVar.version);
        // The version read from the properties is sent to the server as versionCode.
        assertEquals("2.0.1", data(server.requests("/api/getVersion"), "versionCode"));
        assertEquals(SGUtils.md5("pelritec"), data(server.requests("/api/platformKey"), "platform"));
        // md5 with one argument gives the same result as with false. With true it gives the same
        // digest in upper case.
        assertEquals(SGUtils.md5("pelritec", false), SGUtils.md5("pelritec"));
        assertEquals(SGUtils.md5("pelritec").toUpperCase(Locale.ENGLISH), SGUtils.md5("pelritec", true));
        // The login message is written after an asynchronous answer, so the looper is run until it
        // appears.
        GameHost.runUntil(() -> game.getSharedPreferences("userinfo", 0).getString("loginmsg", null) != null);
        assertEquals("如遇账号或充值问题，请联系游戏客服", game.getSharedPreferences("userinfo", 0).getString("loginmsg", null));
        // adChannelId a1 and adChannelChildId a2 land as channelId and channelChildId. They are
        // joined with a space so one assertion checks both.
        assertEquals("a1 a2", game.getSharedPreferences("juwanwifi.config", 0).getString("channelId", null) + " "
                + game.getSharedPreferences("juwanwifi.config", 0).getString("channelChildId", null));
    }

    @Test
    public void theServerValueReachesTheGame() {
        server.setPlatformServer("s101");
        GameHost.startGame();
        // The platform server value set on the stub arrives in the init callback's JSON as
        // "server".
        assertEquals("init 1000 {\"server\":\"s101\"}", GameHost.heardStartingWith("init"));
    }

    @Test
    public void loginWaitsForInitAndThreeRefusalsFailIt() {
        server.refusePlatformKey(true);
        // Requests are counted before the start, so the final assertion counts only this test's
        // requests.
        int asked = server.requests("/api/platformKey").size();
        ExampleGameActivity.heard.clear();
        long start = SystemClock.uptimeMillis();
        // setup runs the activity through create, start and resume, which begins init.
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();

        // still waiting for the platform key: login is held back and opens nothing
        SGGameProxy.instance().login(game, null);
        GameHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请等待初始化完成", ShadowToast.getTextOfLatestToast());
        // peek leaves the queue untouched. Null means login started no activity while init was
        // pending.
        assertNull(shadowOf(game).peekNextStartedActivity());

        // retries come 3 s apart on the main looper: move its clock on
        long end = System.currentTimeMillis() + 15000;
        // Bounded by 15 s of wall-clock time. Each pass moves the main looper's clock on 100 ms
        // and sleeps 10 ms so that other threads can answer.
        while (GameHost.heardStartingWith("init") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(GameHost.heardStartingWith("init"), GameHost.heardStartingWith("init -990000") != null);
        // Three refusals give exactly three new platform key requests.
        assertEquals(asked + 3, server.requests("/api/platformKey").size());
        // Three requests 3 s apart span at least two gaps, 2 × 3000 = 6000 ms of looper time.
        assertTrue(SystemClock.uptimeMillis() - start >= 6000);
    }
}
