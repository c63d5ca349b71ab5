/*
 * Walks the login screens the SDK shows when a game calls SGGameProxy.login, changeAccount and
 * logout. setUp logs the static user out, forces canShowFromTop and starts the example game, so
 * each test begins signed out with the banner able to show. Tests click and type into views found
 * by resource name, then wait on the fragment in ly_main_view, a toast, or a line the game heard.
 * Names come from unique so they never clash with accounts already on the server, and tests that
 * change static config restore it in finally.
 */
package com.pelritec.sdk.view.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecUserLimit;
import com.pelritec.sdk.service.PelriTecFloatService;
import com.pelritec.sdk.utils.PelriTecPopupWindowHelper;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.fragment.PelriTecAgreementFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Login screens as a game reaches them through SGGameProxy, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private ExampleGameActivity game;

    @Before
    public void setUp() {
        // PelriTecConfig.user is static and would otherwise keep the previous test's login.
        PelriTecConfig.user.logout();
        // Set by reflection so the account banner popup after quick join is shown and can be read.
        ReflectionHelpers.setStaticField(PelriTecPopupWindowHelper.class, "canShowFromTop", true);
        game = GameHost.startGame();
    }

    static String unique(String prefix) {
        // nanoTime mod 1e9, zero-padded to nine digits: prefix acc with 42 gives acc000000042.
        return String.format("%s%09d", prefix, System.nanoTime() % 1000000000L);
    }

    static Fragment screen(PelriTecMainActivity sdk) {
        return sdk.getSupportFragmentManager().findFragmentById(PelriTecResourceUtil.getId(sdk, "ly_main_view"));
    }

    static void waitScreen(PelriTecMainActivity sdk, Class<?> type) {
        // Screen changes are posted rather than immediate, so this polls until ly_main_view holds
        // the wanted type.
        GameHost.runUntil(() -> type.isInstance(screen(sdk)));
    }

    static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(PelriTecResourceUtil.getId(a, id))).setText(text);
    }

    static void click(Activity a, String id) {
        a.findViewById(PelriTecResourceUtil.getId(a, id)).performClick();
    }

    static void waitToast(String text) {
        // Compares against the most recent toast only.
        GameHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The game calls login and the player taps "账号登录". */
    PelriTecMainActivity openAccountLogin() {
        // A null callback; results are read from what the game heard.
        SGGameProxy.instance().login(game, null);
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        click(sdk, "ly_btn_account_login");
        waitScreen(sdk, PelriTecAccountLoginFragment.class);
        return sdk;
    }

    void logIn(PelriTecMainActivity sdk, String name, String pwd) {
        type(sdk, "ly_login_phone", name);
        type(sdk, "ly_login_pwd", pwd);
        click(sdk, "ly_account_login_login");
    }

    @Test
    public void quickJoinLogsInTrialAccountAndShowsBanner() throws Exception {
        PelriTecMainActivity sdk = GameHost.quickJoin(game);

        String heard = GameHost.heardStartingWith("login");
        assertTrue(heard, heard.startsWith("login 1000 {"));
        // "login 1000 " is 11 characters, so substring(11) leaves the JSON; its channelParam is
        // JSON text of its own holding the token.
        JSONObject channelParam = new JSONObject(new JSONObject(heard.substring(11)).getString("channelParam"));
        String token = PelriTecConfig.user.getToken();
        assertEquals(token, channelParam.getString("token"));
        // The same token is saved to shared preferences for the next auto-login.
        assertEquals(token, PelriTecSharedPUtils.getString(sdk, "token", ""));
        assertTrue(PelriTecConfig.user.isTrial());
        assertTrue(sdk.isFinishing());
        // The banner is the application's latest popup window; its account text must end with the
        // trial user name.
        TextView name = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(PelriTecResourceUtil.getId(game, "cx_btn_account_txt"));
        assertTrue(name.getText().toString().endsWith(PelriTecConfig.user.getUserName()));
    }

    @Test
    public void accountLoginRejectsWrongPasswordThenLogsIn() {
        String name = unique("acc");
        GameHost.server().addAccount(name, "secret1");
        PelriTecMainActivity sdk = openAccountLogin();

        logIn(sdk, name, "wrong12");
        // A wrong password leaves the account-login screen up and the game hears no login.
        waitToast("用户名或密码错误");
        assertTrue(screen(sdk) instanceof PelriTecAccountLoginFragment);
        assertNull(GameHost.heardStartingWith("login"));

        logIn(sdk, name, "secret1");
        GameHost.runUntil(() -> GameHost.heardStartingWith("login") != null);
        assertTrue(GameHost.heardStartingWith("login").startsWith("login 1000"));
        assertEquals(name, PelriTecConfig.user.getUserName());
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void registerNeedsAgreementThenLogsIn() {
        PelriTecMainActivity sdk = openAccountLogin();
        click(sdk, "ly_account_login_sign");
        waitScreen(sdk, PelriTecSignInFragment.class);
        // Back from sign-up returns to account login; the agreement page's back returns to
        // sign-up.
        click(sdk, "ly_sigin_back");
        waitScreen(sdk, PelriTecAccountLoginFragment.class);

        click(sdk, "ly_account_login_sign");
        waitScreen(sdk, PelriTecSignInFragment.class);
        click(sdk, "ly_sign_agreement_text");
        waitScreen(sdk, PelriTecAgreementFragment.class);
        click(sdk, "ly_login_back");
        waitScreen(sdk, PelriTecSignInFragment.class);

        String name = unique("reg");
        type(sdk, "ly_signin_phone", name);
        type(sdk, "ly_signin_pwd", "secret1");
        click(sdk, "ly_sign_sign");
        waitToast(sdk.getString(PelriTecResourceUtil.getString(sdk, "ly_sign_uncheck_agreement")));
        // Without the agreement box ticked, no userReg request carries this name.
        assertTrue(GameHost.server().requests("/Ucapi/userReg").stream().noneMatch(r -> name.equals(r.get("uname"))));

        click(sdk, "ly_sign_agreement_check_box");
        click(sdk, "ly_sign_sign");
        GameHost.runUntil(() -> GameHost.heardStartingWith("login") != null);
        assertTrue(GameHost.heardStartingWith("login").startsWith("login 1000"));
        assertEquals(name, PelriTecConfig.user.getUserName());
    }

    @Test
    public void autoLoginWithSavedTokenElseAccountLogin() {
        // a new process: the limits and their tips are not fetched on this way in
        ReflectionHelpers.setField(PelriTecConfig.user, "userLimit", new PelriTecUserLimit());
        // Quick join saves a token, so the next login can use it.
        GameHost.quickJoin(game);
        String uid = PelriTecConfig.user.getUid();
        ExampleGameActivity.heard.clear();

        SGGameProxy.instance().login(game, null);
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        // The saved token makes login open PelriTecLoginFragment, which logs in with no input and
        // finishes.
        assertTrue(screen(sdk) instanceof PelriTecLoginFragment);
        GameHost.runUntil(() -> GameHost.heardStartingWith("login") != null);
        assertTrue(GameHost.heardStartingWith("login").startsWith("login 1000"));
        assertEquals(uid, PelriTecConfig.user.getUid());
        assertTrue(sdk.isFinishing());

        ExampleGameActivity.heard.clear();
        // A token the server does not know sends the user to account login, and the game hears
        // nothing.
        PelriTecSharedPUtils.putString(game, "token", "unknown-token");
        SGGameProxy.instance().login(game, null);
        sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        waitScreen(sdk, PelriTecAccountLoginFragment.class);
        assertNull(GameHost.heardStartingWith("login"));
        // An empty name is refused with a prompt toast before any request.
        logIn(sdk, "", "secret1");
        waitToast("请输入用户名/邮箱");
    }

    @Test
    public void forgottenPasswordSetsNewPassword() {
        String name = unique("fpw");
        // 139 plus eight digits of nanoTime: ending 12345678 gives 13912345678.
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        GameHost.server().setMobile(GameHost.server().addAccount(name, "oldpwd1"), mobile);
        // reached as after an auto-login that failed: the stale login token stays with the user
        PelriTecSharedPUtils.putString(game, "token", "stale-token");
        SGGameProxy.instance().login(game, null);
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        waitScreen(sdk, PelriTecAccountLoginFragment.class);
        click(sdk, "ly_account_login_forgetpwd");
        waitScreen(sdk, PelriTecForgetPwdFragment.class);

        type(sdk, "ly_ver_phone", name);
        click(sdk, "ly_obtain_ver_code_btn");
        // The code goes to the account's bound mobile; the test reads it back from the server.
        GameHost.runUntil(() -> GameHost.server().smsCode(mobile) != null);
        type(sdk, "ly_ver_vercode", "000000");
        click(sdk, "ly_ver_next_step");
        // A wrong code keeps the forgot-password screen up with an error toast.
        waitToast("验证码错误");
        assertTrue(screen(sdk) instanceof PelriTecForgetPwdFragment);

        type(sdk, "ly_ver_vercode", GameHost.server().smsCode(mobile));
        click(sdk, "ly_ver_next_step");
        waitScreen(sdk, PelriTecInputPwdFragment.class);
        type(sdk, "ly_inputpwd_pwd", "newpwd1");
        click(sdk, "ly_inputpwd_finish");
        // Finishing the new password returns to account login, where the new password then works.
        waitScreen(sdk, PelriTecAccountLoginFragment.class);

        logIn(sdk, name, "newpwd1");
        GameHost.runUntil(() -> GameHost.heardStartingWith("login") != null);
        assertTrue(GameHost.heardStartingWith("login").startsWith("login 1000"));
    }

    @Test
    public void logoutClearsTokenAndHidesFloat() {
        SGGameProxy.instance().logout(game, null);
        // Logout with nobody signed in only shows the not-logged-in toast; the game hears no
        // logout.
        waitToast(game.getString(PelriTecResourceUtil.getString(game, "ly_code_no_login")));
        assertNull(GameHost.heardStartingWith("logout"));

        GameHost.quickJoin(game);
        SGGameProxy.instance().showFloatMenu(game);
        SGGameProxy.instance().logout(game, null);
        GameHost.runUntil(() -> GameHost.heardStartingWith("logout") != null);
        assertEquals("logout 1000", GameHost.heardStartingWith("logout"));
        // A real logout empties the saved token, clears the login and float flags and stops the
        // PelriTecFloatService that showFloatMenu started.
        assertEquals("", PelriTecSharedPUtils.getString(game, "token", ""));
        assertFalse(PelriTecConfig.isLogin);
        assertFalse(PelriTecConfig.isShowFloat);
        Intent stopped = shadowOf(game).getNextStoppedService();
        assertEquals(PelriTecFloatService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void changeAccountLogsOutAndOpensLogin() {
        GameHost.quickJoin(game);
        ExampleGameActivity.heard.clear();

        SGGameProxy.instance().changeAccount(game, null);
        // here Android shows the SDK after the logout has come back; sooner, the saved token is still there and the
        // logging-in screen tries it first
        GameHost.runUntil(() -> GameHost.heardStartingWith("logout") != null);
        assertEquals("logout 1000", GameHost.heardStartingWith("logout"));
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        // With the token gone, the SDK opens the quick-join screen.
        assertTrue(screen(sdk) instanceof PelriTecFastJoinFragment);
        click(sdk, "ly_btn_fast_join");
        GameHost.runUntil(() -> GameHost.heardStartingWith("login") != null);
        assertTrue(GameHost.heardStartingWith("login").startsWith("login 1000"));
    }

    @Test
    public void requestsWithNoParamsOrNestedParamsReachTheServer() {
        String name = unique("nest");
        Bundle nested = new Bundle();
        nested.putString("a", name);
        Bundle params = new Bundle();
        params.putBundle("ext", nested);
        // An empty Bundle still goes out signed, so its request has sign as its only key.
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_REGLIMIT_URL, new Bundle(), null);
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_REGLIMIT_URL, params, null);
        Supplier<Stream<Map<String, String>>> sent = () -> GameHost.server().requests("/Ucapi/getUserLimit").stream();
        // postAsync returns before sending, so this waits for both requests to be recorded.
        GameHost.runUntil(() -> sent.get().anyMatch(r -> r.keySet().equals(Collections.singleton("sign")))
                && sent.get().anyMatch(r -> r.containsValue(name)));
        Map<String, String> got = sent.get().filter(r -> r.containsValue(name)).findFirst().get();
        // A nested Bundle is flattened to ext[a] keys, and no plain ext key is sent.
        assertEquals(name, got.get("ext[a]"));
        assertFalse(got.containsKey("ext"));
    }

    /** The account-login screen opens again from quick join ("账号登录" calls getInitInfo); returns its account hint. */
    static String reopenAccountLogin(PelriTecMainActivity sdk) {
        Fragment before = screen(sdk);
        sdk.getInitInfo();
        // Compared with the earlier fragment, so the wait is for a new account-login screen rather
        // than the one already shown.
        GameHost.runUntil(() -> screen(sdk) != before && screen(sdk) instanceof PelriTecAccountLoginFragment);
        return ((EditText) sdk.findViewById(PelriTecResourceUtil.getId(sdk, "ly_login_phone"))).getHint().toString();
    }

    @Test
    public void userLimitFallsBackToCachedLimits() {
        PelriTecUserLimit limit = PelriTecConfig.user.getUserLimit();
        // The user's cached limits are the fallback when the limit fetch fails; the tip is first
        // set to a marker.
        limit.setUnameTip("未取到");
        SGGameProxy.instance().login(game, null);
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        String url = PelriTecConstant.LY_REGLIMIT_URL;
        try {
            // Appending Gone to the URL makes the fetch fail, so the hint shows the cached marker.
            PelriTecConstant.LY_REGLIMIT_URL = url + "Gone";
            assertEquals("未取到", reopenAccountLogin(sdk));

            PelriTecConstant.LY_REGLIMIT_URL = url;
            // With the URL restored, the fetched tip replaces the marker.
            assertEquals("用户名长度为6-20位", reopenAccountLogin(sdk));

            limit.setUnameTip("旧");
            limit.setUnameLenMax(8);
            PelriTecConstant.LY_REGLIMIT_URL = url + "Gone";
            // When the fetch fails again, the last fetched tip and max length come back, replacing
            // the 旧 tip and the 8 set on this object.
            assertEquals("用户名长度为6-20位", reopenAccountLogin(sdk));
            assertEquals(20, limit.getUnameLenMax());
        } finally {
            // Restores the static URL even when an assertion fails, so later tests fetch limits
            // normally.
            PelriTecConstant.LY_REGLIMIT_URL = url;
        }
    }
}
