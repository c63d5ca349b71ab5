/*
 * Checks the data centre end to end: the example game starts, upgradeRole queues events, and each
 * test polls the server's recorded requests and the local SGDBDataCenter rows until the expected
 * upload, retention or report shows up. Every role name carries the per-instance suffix u, so
 * matches never pick up requests or rows left by other tests. tearDown turns refusal back off, so
 * a test that makes the server refuse uploads does not carry that into the next one.
 */
package com.pelritec.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.model.DCBean;
import com.pelritec.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The data centre: queued events go to the log URL in batches; the device report goes out while a uid is set. */
@RunWith(RobolectricTestRunner.class)
public class SGDataCenterTest {

    private final StubServer server = GameHost.server();
    /**
     * Base 36 of nanoTime gives each test instance a short suffix, so names like "a"+u belong only
     * to this test.
     */
    private final String u = Long.toString(System.nanoTime(), 36);

    @After
    public void tearDown() {
        server.refuseDataCenter(false);
    }

    @Test
    public void eventsArePostedAndDeletedWhenAccepted() {
        ExampleGameActivity game = GameHost.startGame();
        SGGameProxy.instance().upgradeRole(game, "a" + u, "3", "", "", null);
        // The trailing "&" ends the match at the field boundary, so "a"+u cannot also match a
        // longer role name that starts with it.
        GameHost.runUntil(() -> batch("roleName=a" + u + "&") != null);
        // An event leaves the local queue only after its batch is accepted, so this waits for the
        // deletion that follows the post.
        GameHost.runUntil(() -> !queued(game, "roleName=a" + u + "&"));
    }

    @Test
    public void refusedEventsStayQueuedAndGoOutTogether() {
        ExampleGameActivity game = GameHost.startGame();
        // With refusal on, the first event's post fails and it stays queued, so the later batch
        // for "s"+u also carries the "r"+u event.
        server.refuseDataCenter(true);
        SGGameProxy.instance().upgradeRole(game, "r" + u, "9", "", "", null);
        SGGameProxy.instance().upgradeRole(game, "s" + u, "10", "", "", null);
        GameHost.runUntil(() -> batch("roleName=s" + u + "&") != null);
        assertTrue(batch("roleName=s" + u + "&").toString().contains("roleName=r" + u + "&"));
        // Waits for the running upload to end, so the queue is read after the refused answer has
        // been handled.
        GameHost.runUntil(() -> !SGDataCenter.getInstance().uploading);
        assertTrue(queued(game, "roleName=r" + u + "&") && queued(game, "roleName=s" + u + "&"));
    }

    @Test
    public void stopPostStopsUploading() {
        ExampleGameActivity game = GameHost.startGame();
        SGDataCenter.getInstance().init(game.getApplicationContext(), 10, 1000);
        SGDataCenter.getInstance().stopPost();
        SGGameProxy.instance().upgradeRole(game, "t" + u, "4", "", "", null);
        // There is no event to wait for, so two seconds of wall time pass through runUntil, giving
        // a running uploader time to post.
        long end = System.currentTimeMillis() + 2000;
        GameHost.runUntil(() -> System.currentTimeMillis() > end);
        assertNull(batch("roleName=t" + u + "&"));
        assertTrue(queued(game, "roleName=t" + u + "&"));
    }

    @Test
    public void deviceReportGoesOutWhileUidIsSet() throws Exception {
        GameHost.startGame();
        SGGameProxy.instance().setUid("d" + u);
        GameHost.runUntil(() -> report("d" + u) != null);
        Map<String, String> report = report("d" + u);
        // The data field is JSON text; its game value must be the example app's.
        assertEquals("example", new JSONObject(report.get("data")).getString("game"));
        assertFalse(report.get("sign").isEmpty());
    }

    /**
     * Scans the rows queryRecent(1000) returns for one whose info text contains the part.
     */
    private static boolean queued(android.content.Context context, String part) {
        for (DCBean bean : SGDBDataCenter.getInstance(context).queryRecent(1000)) {
            if (bean.getInfo().contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The first batch posted to the data-centre URL that holds an event with this part, or null. */
    private JSONArray batch(String part) {
        for (Map<String, String> request : server.requests("/log/log")) {
            if (request.get("data").contains(part)) {
                try {
                    return new JSONArray(request.get("data"));
                } catch (org.json.JSONException e) {
                    // A matching body that is not a JSON array fails the test outright instead of
                    // reading as no batch.
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /**
     * Looks for the uid as a quoted JSON value, so "d"+u must match the whole uid field.
     */
    private Map<String, String> report(String uid) {
        for (Map<String, String> request : server.requests("/heartbeatreport/index")) {
            if (request.get("data").contains("\"uid\":\"" + uid + "\"")) {
                return request;
            }
        }
        return null;
    }
}
