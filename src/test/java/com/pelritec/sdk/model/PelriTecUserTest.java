/*
 * Feeds a sequence of server answers, parsed by PelriTecDataJson, into one PelriTecUser and checks
 * which fields each answer changes. The steps share that one user, so each assertion depends on
 * the state the answers before it left.
 */
package com.pelritec.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelritec.sdk.engine.PelriTecDataJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a server answer changes the logged-in user: login answers, answers without a token, failures, logout. */
@RunWith(RobolectricTestRunner.class)
public class PelriTecUserTest {

    static PelriTecDataJson answer(String json) {
        return new PelriTecDataJson().init(json);
    }

    @Test
    public void updateKeepsOrReplacesToken() {
        PelriTecUser user = new PelriTecUser();
        user.update(answer("{\"errno\":1000,\"data\":{\"uid\":\"7\",\"uname\":\"ly123\",\"token\":\"t1\",\"flag\":\"0\",\"is_trial\":\"1\"}}"));
        assertEquals("t1", user.getToken());
        assertTrue(user.isTrial());
        // uname "ly123" reads back as "123", while "name77" below reads back unchanged.
        assertEquals("123", user.getUserName());

        user.update(answer("{\"errno\":1000,\"data\":{\"uid\":\"7\",\"uname\":\"name77\",\"mobile\":\"13900000000\"}}"));
        // An answer without a token keeps the earlier token t1.
        assertEquals("t1", user.getToken());
        assertEquals("name77", user.getUserName());

        user.update(answer("{\"errno\":1000,\"data\":{\"uid\":\"7\",\"uname\":\"name77\",\"token\":\"t2\"}}"));
        assertEquals("t2", user.getToken());

        user.update(answer("{\"errno\":1004,\"errmsg\":\"登录已失效\",\"data\":{}}"));
        // An errno 1004 answer changes nothing: token t2 and uid 7 are kept.
        assertEquals("t2", user.getToken());
        assertEquals("7", user.getUid());

        // With the second argument true, an empty data object clears token and uid to empty
        // strings.
        user.update(answer("{\"errno\":1000,\"errmsg\":\"success\",\"data\":{}}"), true);
        assertEquals("", user.getToken());
        assertEquals("", user.getUid());
    }
}
