/*
 * Exercises SGGameProxy calls made after init: each test starts the example game against the
 * shared StubServer, then asserts on callbacks, EventUtils.events, the requests the server logged,
 * dialogs Robolectric recorded, and files on disk. The version data the server returns drives the
 * startup dialogs for update offers, notices and ads; setUp and tearDown reset it so one test's
 * offer does not reach the next. Because the server lives for the whole sandbox, the u suffix
 * keeps each test's logged requests apart from earlier ones.
 */
package com.pelritec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.utils.SGResourceUtil;
import com.pelritec.game.utils.SGWriteLogService;
import com.pelritec.game.view.DownloadCompleteReceiver;
import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.stub.StubServer;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The framework calls a game makes through SGGameProxy after init, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkCallsTest {

    /**
     * Base of the files StubServer serves; the APK or image name appended picks what a request
     * gets back.
     */
    private static final String FILES = "http://g.sdk-host.example/download/";

    /**
     * Shared across tests, so the requests it logs include those of earlier tests.
     */
    private final StubServer server = GameHost.server();
    private final List<String> said = new CopyOnWriteArrayList<>();
    /**
     * Base-36 nanoTime, appended to ids and names so log entries from earlier tests cannot match
     * this test's checks.
     */
    private final String u = Long.toString(System.nanoTime(), 36);

    @Before
    public void setUp() {
        // EventUtils.events is static, so it is emptied before each test's exact comparison.
        EventUtils.events.clear();
        // Null version data is the baseline every test starts from; offerUpdate and version
        // replace it where needed.
        server.setVersionData(null);
    }

    @After
    public void tearDown() {
        server.setVersionData(null);
        // enableDebug is static, so it is turned off here in case a test switched it on.
        SGVar.enableDebug = false;
    }

    @Test
    public void rolesQueueEventsAndCallBack() {
        ExampleGameActivity game = GameHost.startGame();
        // The first createRole gets no roleId of its own, so its log event must carry rid1 from
        // here.
        SGGameProxy.instance().setUserRoleId("rid1" + u);
        SGGameProxy.instance().createRole(game, "c1" + u, "一区", "1", roleBack());
        Map<String, String> role = new HashMap<>();
        role.put("roleId", "rid2" + u);
        role.put("roleName", "c2" + u);
        SGGameProxy.instance().createRole(game, role, roleBack());
        SGGameProxy.instance().upgradeRole(game, "g1" + u, "5", "", "", roleBack());
        role.put("roleName", "g2" + u);
        role.put("roleLevel", "6");
        SGGameProxy.instance().upgradeRole(game, role, roleBack());

        // The callbacks run synchronously, since said is read without pumping the looper.
        assertEquals("[create 1000, create 1000, upgrade 1000, upgrade 1000]", said.toString());
        // Only the string form of upgradeRole is expected to reach EventUtils, with level 5; the
        // map form with level 6 adds nothing there.
        assertEquals("[updateLevel:5]", EventUtils.events.toString());
        // Log posts are sent in the background, so this polls until each call shows up as one
        // event holding all the given parts.
        GameHost.runUntil(() -> posted("/log/log", "func=logRoleCreate&", "roleId=rid1" + u)
                && posted("/log/log", "func=logRoleCreate&", "roleId=rid2" + u)
                && posted("/log/log", "func=logRoleUpgrade&roleName=g1" + u + "&level=5&")
                && posted("/log/log", "func=logRoleUpgrade&roleName=g2" + u + "&level=6&"));
    }

    @Test
    public void gameDataSetsServerRoleAndUser() throws Exception {
        ExampleGameActivity game = GameHost.startGame();
        HashMap<String, String> data = new HashMap<>();
        data.put("zoneId", "z" + u);
        data.put("zoneName", "二区");
        data.put("roleId", "r" + u);
        data.put("roleName", "勇者");
        data.put("roleLevel", "12");
        // The next asserts read SGVar and the user with no wait, so submitExtendData applies the
        // zone and role at once.
        SGGameProxy.instance().submitExtendData(game, data);
        assertEquals("z" + u + " 二区", SGVar.serverId + " " + SGVar.serverName);
        assertEquals("r" + u + " 勇者 12", SGGameProxy.instance().getUser().getRoleGameUid() + " "
                + SGGameProxy.instance().getUser().getRoleGameName() + " " + SGGameProxy.instance().getUser().getRoleGameLevel());

        SGGameProxy.instance().reportOptData(game, "勇者", "r" + u, "12", "二区", "0", "", new SGReportDataBackInf() {
            @Override
            public void onCallBack(SGResult result) {
                said.add("report " + result.getCode());
            }
        });
        // Replaces serverId with the s value, as the assert below checks.
        SGGameProxy.instance().initServer(game, "s" + u, new SGCommonResult() {
            @Override
            public void onComplete(SGResult result, Bundle bundle) {
                said.add("server " + result.getCode());
            }
        });
        // Both callbacks ran synchronously and in call order.
        assertEquals("[report 1000, server 1000]", said.toString());
        assertEquals("s" + u, SGVar.serverId);

        SGGameProxy.instance().setUid("u1" + u);
        // The cid file sits under the cache dir in pelritec, named by the md5 of "cid" plus .txt.
        File cid = new File(game.getCacheDir(), "pelritec/" + SGUtils.md5("cid") + ".txt");
        GameHost.runUntil(() -> lines(cid).size() == 1);
        // Counted after the first uid is stored, so the next wait sees only the repeat's request.
        int asked = server.requests("/api/getPlatformUid").size();
        // The same uid again still asks /api/getPlatformUid, but the check that the two lines
        // differ shows the repeat added no line of its own.
        SGGameProxy.instance().setUid("u1" + u);
        GameHost.runUntil(() -> server.requests("/api/getPlatformUid").size() > asked);
        SGGameProxy.instance().setUid("u2" + u);
        GameHost.runUntil(() -> lines(cid).size() == 2);
        assertFalse(lines(cid).get(0).equals(lines(cid).get(1)));
        // The initServer log carries z, the zone from submitExtendData, not the s value later
        // passed to initServer.
        GameHost.runUntil(() -> posted("/log/log", "func=initServer&", "serverId=z" + u + "&"));
    }

    private void offerUpdate(String apk) throws Exception {
        // toUpdate with versionCode 2 and an APK URL makes the game's init offer an update.
        server.setVersionData(new JSONObject().put("toUpdate", true).put("versionCode", "2")
                .put("downloadUrl", FILES + apk).put("at", "").toString());
    }

    @Test
    public void updateDownloadsInstallsAndEndsProcess() throws Exception {
        offerUpdate("example-2.apk");
        ExampleGameActivity game = GameHost.startGame();
        AlertDialog ask = updateDialog();
        // Counted before the click, so the later wait looks only for this test's start and end
        // posts.
        int logged = server.requests("/log/logUpdate").size();

        // Accepting downloads the APK, starts the install and then ends the process with status 0;
        // exitStatus keeps the JVM alive to read that.
        assertEquals(0, exitStatus(() -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Progress at 100 shows the download ran to the end before the exit.
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The served APK body names its own path, showing the file on disk came from this request.
        assertEquals("stand-in APK /download/example-2.apk",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        // Two new posts are expected, the start and the end of the update.
        GameHost.runUntil(() -> server.requests("/log/logUpdate").size() == logged + 2);
        String posts = server.requests("/log/logUpdate").subList(logged, logged + 2).toString();
        assertTrue(posts, posts.contains("logUpdateStart") && posts.contains("logUpdateEnd"));
    }

    @Test
    public void updateClosedEndsProcess() throws Exception {
        offerUpdate("example-3.apk");
        ExampleGameActivity game = GameHost.startGame();
        AlertDialog ask = updateDialog();
        // Declining also exits with 0, and no install is started.
        assertEquals(0, exitStatus(() -> ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void noUpdateWithoutAtAndCheckSaysNone() throws Exception {
        // The same offer as offerUpdate but without at; the test expects no dialog and no update.
        server.setVersionData(new JSONObject().put("toUpdate", true).put("versionCode", "2")
                .put("downloadUrl", FILES + "example-4.apk").toString());
        int asked = server.requests("/api/getVersion").size();
        ExampleGameActivity game = GameHost.startGame();
        GameHost.runUntil(() -> server.requests("/api/getVersion").size() > asked);
        // A fixed half-second wait with the looper pumped, so a dialog posted late would still be
        // caught.
        long until = System.currentTimeMillis() + 500;
        GameHost.runUntil(() -> System.currentTimeMillis() > until);
        assertNull(ShadowDialog.getLatestDialog());

        // said is read right after, so checkVersionUpdate answers synchronously here.
        SGGameProxy.instance().checkVersionUpdate(game, info -> said.add("update " + info.isUpdate()));
        assertEquals("[update false]", said.toString());
    }

    @Test
    public void noticeShowsWhatTheServerSays() throws Exception {
        // Notice type 0 with isClose true; the asserts below expect a cancelable dialog with its
        // cancel button hidden.
        server.setVersionData(version(new JSONObject().put("type", "notice").put("notice", new JSONObject()
                .put("title", "停服公告").put("content", "今晚维护两小时").put("btnMsg", "知道了")
                .put("downloadUrl", "").put("type", 0).put("isClose", true))));
        ExampleGameActivity game = GameHost.startGame();
        GameHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // Title, message and button text are shown exactly as the server sent them.
        assertEquals("停服公告 今晚维护两小时 知道了", text(notice, "ly_tv_title") + " " + text(notice, "ly_tv_message")
                + " " + text(notice, "ly_btn_sure"));
        assertTrue(shadowOf(notice).isCancelable());
        assertEquals(View.GONE, notice.findViewById(SGResourceUtil.getId(game, "ly_btn_cancel")).getVisibility());

        // The sure button on a type 0 notice only closes it; no alert follows.
        notice.findViewById(SGResourceUtil.getId(game, "ly_btn_sure")).performClick();
        assertFalse(notice.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noticeDownloadAsksOffWifiThenDownloads() throws Exception {
        // the server sends this APK with no length
        server.setVersionData(version(new JSONObject().put("type", "notice").put("notice", new JSONObject()
                .put("title", "新版本").put("content", "请下载新版本").put("btnMsg", "下载")
                .put("downloadUrl", FILES + "chunked/example-5.apk").put("type", 1).put("isClose", false))));
        // The notice is type 1 with a download URL, so its button leads to a download.
        ExampleGameActivity game = GameHost.startGame();
        GameHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // isClose false makes the notice non-cancelable.
        assertFalse(shadowOf(notice).isCancelable());

        notice.findViewById(SGResourceUtil.getId(game, "ly_btn_sure")).performClick();
        // The sure button opens a confirm titled 提示 first, not the download.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(confirm).getTitle().toString());
        // Accepting starts the download, shows progress and ends the process with status 0.
        assertEquals(0, exitStatus(() -> confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        // Even with no length sent, the install intent points at example-5.apk.
        assertTrue(shadowOf(game).getNextStartedActivity().getData().getPath().endsWith("/example-5.apk"));
    }

    @Test
    public void adShowsImageQueuesDownloadsAndInstallsOnComplete() throws Exception {
        // An ad carries an image URL and a list of two APK URLs.
        server.setVersionData(version(new JSONObject().put("type", "ad").put("ad", new JSONObject()
                .put("imageUrl", FILES + "ad-" + u + ".png")
                .put("downloadUrl", new JSONArray().put(FILES + "partner-a.apk").put(FILES + "partner-b.apk")))));
        ExampleGameActivity game = GameHost.startGame();
        GameHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        ImageView image = ad.findViewById(SGResourceUtil.getId(game, "ly_user_center_extension"));
        // The image loads in the background, so the test polls until it is set.
        GameHost.runUntil(() -> image.getDrawable() != null);
        assertEquals(View.GONE, ad.findViewById(SGResourceUtil.getId(game, "progressBar")).getVisibility());
        // Only one request for the image, so it is fetched once.
        assertEquals(1, server.requests("/download/ad-" + u + ".png").size());

        // Clicking the image closes the ad and queues every APK with DownloadManager, in list
        // order.
        image.performClick();
        assertFalse(ad.isShowing());
        DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(downloads).getRequestCount());
        // Request 1 is the second URL, partner-b.
        assertEquals(FILES + "partner-b.apk", shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());

        // Download id 1 matches partner-b, the file the install below must point at.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L);
        DownloadCompleteReceiver receiver = DownloadCompleteReceiver.getInstance();
        // The receiver is registered on the application, so it hears completions after the ad is
        // gone.
        assertTrue(shadowOf(game.getApplication()).getReceiversForIntent(done).contains(receiver));
        // Android hands a receiver the activity that registered it (Robolectric would hand it the base context)
        receiver.onReceive(game, done);
        // The completed download is handed to the package installer.
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/partner-b.apk"));
    }

    @Test
    public void exitWithoutThirdPartyExiterTellsTheGame() {
        ExampleGameActivity game = GameHost.startGame();
        // With no third-party exiter the SDK calls onNo3rdExiterProvide synchronously, as said is
        // read right after.
        SGGameProxy.instance().exit(game, new SGExitCallbackInf() {
            @Override
            public void onNo3rdExiterProvide() {
                said.add("no 3rd exiter");
            }
        });
        assertEquals("[no 3rd exiter]", said.toString());
    }

    @Test
    public void debugStateLogsEachCall() throws Exception {
        // A mounted external storage lets the log service write sdk_log.txt there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Android makes the log service once per process; this sandbox keeps one for every test, so give it
        // what its constructor finds now, as a new process would.
        Constructor<SGWriteLogService> make = SGWriteLogService.class.getDeclaredConstructor();
        // The fresh instance is built only to read the path it computes, then dropped.
        make.setAccessible(true);
        Field path = SGWriteLogService.class.getDeclaredField("path");
        path.setAccessible(true);
        path.set(SGWriteLogService.getInstance(), path.get(make.newInstance()));

        // The game is started first with debug off; the second init below turns it on.
        ExampleGameActivity game = GameHost.startGame();
        SGGameConfig config = new SGGameConfig();
        config.setProductId("example");
        config.setSignKey("example-sign-key");
        // Debug state makes each later proxy call write a numbered line to the log.
        config.setDebugState(true);
        SGGameProxy.instance().initWithConfig(game, config, new SGCommonResult() {
            @Override
            public void onComplete(SGResult result, Bundle data) {
            }
        });
        // Return value ignored; the call matters only for the line it logs.
        SGGameProxy.instance().isHasUserCenter();
        SGGameProxy.instance().exit(game, null);
        File log = new File(Environment.getExternalStorageDirectory(), "sdk_log.txt");
        // Each call adds a line naming it after its number; initWithConfig's line also shows the
        // debug flag.
        GameHost.runUntil(() -> lines(log).contains("17、isHasUserCenter") && lines(log).contains("15、exit")
                && lines(log).stream().anyMatch(line -> line.startsWith("1、initWithConfig------debug:true")));
    }

    // ---- helpers ----

    private SGRoleOptCallBackInf roleBack() {
        // Records only the callback type and code, so said reads like "create 1000".
        return new SGRoleOptCallBackInf() {
            @Override
            public void onCreate(SGResult result) {
                said.add("create " + result.getCode());
            }

            @Override
            public void onUpgrade(SGResult result) {
                said.add("upgrade " + result.getCode());
            }
        };
    }

    /** Whether one event the data centre posted to this path holds every part. */
    private boolean posted(String path, String... parts) {
        // Scans every logged request to the path, in the order the server received them.
        for (Map<String, String> request : server.requests(path)) {
            JSONArray events;
            try {
                // The data parameter holds a JSON array of events, each compared as a string.
                events = new JSONArray(request.get("data"));
            } catch (JSONException e) {
                // Requests whose data is not a JSON array are skipped, not treated as failures.
                continue;
            }
            for (int i = 0; i < events.length(); i++) {
                String event = events.optString(i);
                boolean all = true;
                for (String part : parts) {
                    // All parts must be in the same event: with "func=logRoleCreate&" and
                    // "roleId=rid1…", a create event for another role fails the check.
                    all &= event.contains(part);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String version(JSONObject at) throws Exception {
        // Wraps the given payload as a string under at, with no update offered, so only the notice
        // or ad acts.
        return new JSONObject().put("toUpdate", false).put("versionCode", "1").put("downloadUrl", "")
                .put("at", at.toString()).toString();
    }

    private static AlertDialog updateDialog() {
        // Waits because the version check answers in the background after init.
        GameHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级提示", shadowOf(ask).getTitle().toString());
        // The update dialog must not be cancelable, so the only way out is one of its buttons.
        assertFalse(shadowOf(ask).isCancelable());
        return ask;
    }

    private static String text(Dialog dialog, String id) {
        // The id is looked up in the dialog's own context, so it works for any dialog.
        return ((TextView) dialog.findViewById(SGResourceUtil.getId(dialog.getContext(), id))).getText().toString();
    }

    private static List<String> lines(File file) {
        try {
            // A missing file counts as no lines, so polls can start before the file exists.
            return file.exists() ? Files.readAllLines(file.toPath()) : java.util.Collections.emptyList();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does the action, then runs the main looper until the code ends the process. For that while a security
     * manager refuses System.exit (JDK 17 allows setting one), so the test JVM goes on; returns the exit status.
     */
    private static int exitStatus(Runnable action) {
        // -1 marks that no exit has been asked for yet.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission forms allow everything, so only System.exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops System.exit; the status is kept before the throw so the test can
                // return it.
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            action.run();
            // The exit may come later from a looper task or a background thread, so this waits for
            // it.
            GameHost.runUntil(() -> status[0] != -1);
        } catch (RuntimeException e) {
            // An exception is swallowed only once an exit was seen, since it is then the refused
            // exit; any other is rethrown.
            if (status[0] == -1) {
                throw e;
            }
        } finally {
            // Restored in every case, so other tests run without this manager.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
