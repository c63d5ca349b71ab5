/*
 * Drives the SDK's account screens in Robolectric. Each test starts the example game through
 * GameHost and signs a player in, either by quick join or with an account added to StubServer. It
 * then reaches PelriTecMainActivity from the game or builds it with an "action" extra. From there
 * it types into views looked up by resource name, clicks, and waits on the main looper until the
 * expected fragment, toast, server request or game callback appears. Action 1 shows the user
 * centre, 2 the bind screen (the guest bind screen for a trial player), and 3 the real-name form.
 * setUp resets the static PelriTecConfig state, because that state outlives each test.
 */
package com.pelritec.sdk.view.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecPopupWindowHelper;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The user centre and the account screens behind it, as a logged-in game player reaches them. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Static, so every test in the run draws new suffixes from the same counter.
     */
    private static int seq = 1000;
    /**
     * Accounts and SMS codes come from this server; addAccount writes its in-memory state and
     * smsCode reads it.
     */
    private final StubServer server = GameHost.server();
    private ExampleGameActivity game;

    @Before
    public void setUp() {
        // PelriTecConfig is static, so without this a login from an earlier test would carry into
        // this one.
        PelriTecConfig.user.logout();
        // With this true the centre shows its logout button; centreShowsAccountState... sets it
        // false to hide the button.
        PelriTecConfig.isSupportLogout = true;
        PelriTecConfig.isCanChangeAccount = false;
        ReflectionHelpers.setStaticField(PelriTecPopupWindowHelper.class, "canShowFromTop", true);
        game = GameHost.startGame();
    }

    @After
    public void tearDown() {
        // Undoes the false set in centreShowsAccountStateByNameMobileFlagAndLogoutSetting, so a
        // failing test cannot hide the logout button from the ones after it.
        PelriTecConfig.isSupportLogout = true;
    }

    /**
     * Screens swap fragments inside ly_main_view, so the class of the fragment found there tells
     * which screen is showing.
     */
    static Fragment screen(PelriTecMainActivity sdk) {
        return sdk.getSupportFragmentManager().findFragmentById(PelriTecResourceUtil.getId(sdk, "ly_main_view"));
    }

    /**
     * The id is resolved from its resource name through PelriTecResourceUtil, so a test names
     * views by their layout id strings.
     */
    static View view(PelriTecMainActivity sdk, String id) {
        return sdk.findViewById(PelriTecResourceUtil.getId(sdk, id));
    }

    static void type(PelriTecMainActivity sdk, String id, String text) {
        ((TextView) view(sdk, id)).setText(text);
    }

    static void click(PelriTecMainActivity sdk, String id) {
        view(sdk, id).performClick();
        // Runs what the click posted to the main looper, so a fragment change or toast it causes
        // is in place for the next line; server answers are still awaited with runUntil.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String phoneText(PelriTecMainActivity sdk) {
        return ((TextView) view(sdk, "ly_user_center_phone_text")).getText().toString();
    }

    /**
     * Waits until the latest toast has exactly this text, then returns the text.
     */
    static String toastIs(String text) {
        GameHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return text;
    }

    /**
     * Pre-increments, so the first call with "1399988" gives "13999881001": eleven digits starting
     * with 1, as sendBindSms requires.
     */
    private static String unique(String prefix) {
        return prefix + (++seq);
    }

    /** A registered account logs in on the account-login screen; returns the name. */
    private String logInAccount(String name, String pwd) {
        // The account must exist on the server before the login screen sends its request.
        server.addAccount(name, pwd);
        SGGameProxy.instance().login(game, null);
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        click(sdk, "ly_btn_account_login");
        // The login screen's fields exist only once this fragment is showing.
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecAccountLoginFragment);
        accountLogin(sdk, name, pwd);
        return name;
    }

    private static void accountLogin(PelriTecMainActivity sdk, String name, String pwd) {
        // Drops earlier "login" callbacks so the wait below can only be met by this login's
        // answer.
        ExampleGameActivity.heard.removeIf(s -> s.startsWith("login"));
        type(sdk, "ly_login_phone", name);
        type(sdk, "ly_login_pwd", pwd);
        click(sdk, "ly_account_login_login");
        // On success the game hears a callback whose text starts with "login 1000".
        GameHost.runUntil(() -> GameHost.heardStartingWith("login 1000") != null);
    }

    private PelriTecMainActivity open(int action) {
        return start(action).get();
    }

    /**
     * setup() creates, starts and resumes the activity. The controller lets leaveBeforeAnswer
     * pause, stop and destroy it later.
     */
    private ActivityController<PelriTecMainActivity> start(int action) {
        Intent intent = new Intent(game, PelriTecMainActivity.class).putExtra("action", action);
        return Robolectric.buildActivity(PelriTecMainActivity.class, intent).setup();
    }

    /** Types the phone, asks for a code, waits for it and types the code the server sent. */
    private void askCode(PelriTecMainActivity sdk, String phone) {
        type(sdk, "ly_ver_phone", phone);
        click(sdk, "ly_obtain_ver_code_btn");
        // The progress view is hidden again once the code request is answered, and only then does
        // the server hold a code to read.
        GameHost.runUntil(() -> view(sdk, "ly_obtain_ver_code_progress").getVisibility() == View.GONE);
        type(sdk, "ly_ver_vercode", server.smsCode(phone));
    }

    /** askCode, then sends the code. */
    private void sendCode(PelriTecMainActivity sdk, String phone) {
        askCode(sdk, phone);
        click(sdk, "ly_ver_next_step");
    }

    /** Taps the button, and the player leaves the screen before the stand-in answers. */
    private static void leaveBeforeAnswer(ActivityController<PelriTecMainActivity> sdk, String button) {
        // The click and the teardown both run inside answerAfter, so the activity is gone before
        // its request is answered. The test expects answerAfter to return an empty list.
        assertEquals(Collections.emptyList(), GameHost.answerAfter(() -> {
            click(sdk.get(), button);
            sdk.pause().stop().destroy();
        }));
    }

    /** Binds a new phone from the centre; returns it. */
    private String bindPhone(PelriTecMainActivity sdk) {
        click(sdk, "ly_user_center_bind_or_change");
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecBindPhoneFragment);
        String phone = unique("1399988");
        sendCode(sdk, phone);
        // A successful bind returns to the centre. Waiting for that also makes sure the mobile is
        // stored before the caller goes on.
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecUserCenterFragment);
        return phone;
    }

    @Test
    public void bannerOpensCentreForTrialAndCloseIsNoInitFailure() {
        // quickJoin signs in a trial player, which is why the guest icon shows and the password
        // row is hidden below.
        GameHost.quickJoin(game);
        // The floating account banner is the latest popup window that the application has shown.
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        banner.getContentView().findViewById(PelriTecResourceUtil.getId(game, "cx_btn_account_img")).performClick();
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);

        assertTrue(screen(sdk) instanceof PelriTecUserCenterFragment);
        assertEquals(PelriTecConfig.user.getUserName(), ((TextView) view(sdk, "ly_user_center_username")).getText().toString());
        assertEquals(View.VISIBLE, view(sdk, "ly_user_center_guest_icon").getVisibility());
        assertEquals(View.GONE, view(sdk, "ly_user_center_change_pwd").getVisibility());
        assertEquals(View.VISIBLE, view(sdk, "ly_user_center_logout").getVisibility());
        // An unbound account offers binding in the phone row.
        assertEquals("绑定手机", phoneText(sdk));

        click(sdk, "ly_user_center_colse");
        assertTrue(sdk.isFinishing());
        // Only the init heard at game start is counted; closing the centre must not add another
        // init callback.
        assertEquals(1, ExampleGameActivity.heard.stream().filter(s -> s.startsWith("init")).count());
    }

    @Test
    public void centreShowsAccountStateByNameMobileFlagAndLogoutSetting() {
        String name = logInAccount(unique("centre_account_"), "secret1");
        PelriTecConfig.isSupportLogout = false;
        PelriTecMainActivity sdk = open(1);
        // This 19-character name is cut to its first and last five characters; for seq 1001,
        // "centre_account_1001" shows as "centr..._1001".
        assertEquals(name.substring(0, 5) + "..." + name.substring(name.length() - 5),
                ((TextView) view(sdk, "ly_user_center_username")).getText().toString());
        // A named account hides the guest icon and shows change-password; the logout row follows
        // isSupportLogout.
        assertEquals(View.INVISIBLE, view(sdk, "ly_user_center_guest_icon").getVisibility());
        assertEquals(View.VISIBLE, view(sdk, "ly_user_center_change_pwd").getVisibility());
        assertEquals(View.GONE, view(sdk, "ly_user_center_logout").getVisibility());
        assertEquals("绑定手机", phoneText(sdk));

        // a bound mobile shows in unbindPhoneFromCentre; the server's flag alone counts as bound too
        PelriTecConfig.user.setFlag(1);
        // A new activity is opened because the centre reads the flag when it is created.
        assertEquals("解除手机号绑定", phoneText(open(1)));
        // Reset because PelriTecConfig.user is shared static state.
        PelriTecConfig.user.setFlag(0);
    }

    @Test
    public void unbindPhoneFromCentre() {
        logInAccount(unique("unbindaccount"), "secret1");
        // the bind screen: a new number typed while the code's countdown runs can't ask again; left before the answer
        ActivityController<PelriTecMainActivity> bind = start(2);
        // askCode starts the countdown on the code button.
        askCode(bind.get(), unique("1399955"));
        type(bind.get(), "ly_ver_phone", unique("1399955"));
        // A second number typed during the countdown leaves the button disabled.
        assertFalse(view(bind.get(), "ly_obtain_ver_code_btn").isEnabled());
        leaveBeforeAnswer(bind, "ly_ver_next_step");
        PelriTecMainActivity sdk = open(1);
        click(sdk, "ly_user_center_bind_or_change");
        click(sdk, "ly_obtain_ver_code_btn");
        // With no number typed, the refusal is this toast, not the server's format error text.
        toastIs("手机号码有误");
        // Back returns to the centre, from which bindPhone starts again.
        click(sdk, "ly_ver_back");
        String phone = bindPhone(sdk);
        // Once a mobile is bound, the same row opens the unbind screen instead of the bind screen.
        click(sdk, "ly_user_center_bind_or_change");
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecUnBindFragment);
        sendCode(sdk, phone);
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecUserCenterFragment);
        // A successful unbind clears the mobile both in the client config and in the centre's
        // phone row.
        assertEquals("", PelriTecConfig.user.getMobile());
        assertEquals("绑定手机", phoneText(sdk));
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        String name = logInAccount(unique("pwdaccount"), "oldpass1");
        PelriTecMainActivity sdk = open(1);
        click(sdk, "ly_user_center_change_pwd");
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecChangePwdFragment);
        type(sdk, "ly_resetpwd_old", "oldpass1");
        type(sdk, "ly_resetpwd_new", "newpass1");
        type(sdk, "ly_resetpwd_repeat_new", "newpass2");
        click(sdk, "ly_resetpwd_finish");
        // A mismatched repeat is refused with this toast before anything is changed.
        toastIs("两次输入的新密码不一致");
        type(sdk, "ly_resetpwd_repeat_new", "newpass1");
        click(sdk, "ly_resetpwd_finish");
        // After a password change the SDK signs the player out and shows account login; the game
        // hears "logout 1000".
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecAccountLoginFragment);
        GameHost.runUntil(() -> GameHost.heardStartingWith("logout 1000") != null);
        accountLogin(sdk, name, "newpass1");

        // the same form opened on its own: back returns to the login of the account just used
        sdk.goToResetPwdFragment();
        // Lets the fragment transaction commit before the back button is looked up.
        ShadowLooper.idleMainLooper();
        click(sdk, "ly_reset_pwd_back");
        assertTrue(screen(sdk) instanceof PelriTecAccountLoginFragment);
    }

    @Test
    public void logoutFromCentre() {
        GameHost.quickJoin(game);
        PelriTecMainActivity sdk = open(1);
        click(sdk, "ly_user_center_logout");
        // A trial player who logs out lands on the quick-join screen.
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecFastJoinFragment);
        assertEquals("logout 1000", GameHost.heardStartingWith("logout"));
        assertTrue(!PelriTecConfig.isLogin);
    }

    @Test
    public void guestBindsPhoneThenLogsInWithNameAndPassword() {
        GameHost.quickJoin(game);
        // For a trial player, action 2 opens the guest bind screen instead of the plain bind
        // screen.
        PelriTecMainActivity sdk = open(2);
        assertTrue(screen(sdk) instanceof PelriTecGuestBindFragment);
        String phone = unique("1399977");
        sendCode(sdk, phone);
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecGuestPwdFragment);
        String name = unique("guestbound");
        // The guest password screen reuses the id ly_login_phone for the new account name.
        type(sdk, "ly_login_phone", name);
        type(sdk, "ly_inputpwd_pwd", "guestpass");
        click(sdk, "ly_inputpwd_finish");
        // Giving the guest a name and password also ends the session, so the player logs in again
        // with them.
        GameHost.runUntil(() -> screen(sdk) instanceof PelriTecAccountLoginFragment);
        GameHost.runUntil(() -> GameHost.heardStartingWith("logout 1000") != null);
        accountLogin(sdk, name, "guestpass");
        // The mobile bound while a guest stays on the named account.
        assertEquals(phone, PelriTecConfig.user.getMobile());
    }

    @Test
    public void guestLeavesBeforeEachAnswer() {
        GameHost.quickJoin(game);
        String phone = unique("1399966");
        // Each step needs a new activity, since leaveBeforeAnswer destroys the one before. The
        // three steps cover the code request, the code check, and the password submit in turn.
        ActivityController<PelriTecMainActivity> code = start(2);
        type(code.get(), "ly_ver_phone", phone);
        leaveBeforeAnswer(code, "ly_obtain_ver_code_btn");
        ActivityController<PelriTecMainActivity> check = start(2);
        askCode(check.get(), phone);
        leaveBeforeAnswer(check, "ly_ver_next_step");
        ActivityController<PelriTecMainActivity> pwd = start(2);
        sendCode(pwd.get(), phone);
        GameHost.runUntil(() -> screen(pwd.get()) instanceof PelriTecGuestPwdFragment);
        type(pwd.get(), "ly_login_phone", unique("guestleaves"));
        type(pwd.get(), "ly_inputpwd_pwd", "guestpass");
        leaveBeforeAnswer(pwd, "ly_inputpwd_finish");
    }

    @Test
    public void welcomeLeftForTheCentreKeepsItOpen() {
        GameHost.quickJoin(game);
        PelriTecMainActivity sdk = open(1);
        sdk.goToWelcomeFragment(PelriTecWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
        ShadowLooper.idleMainLooper();
        click(sdk, "ly_welcome_user_center");
        // Moves the clock three seconds ahead and runs every task due by then. Any delayed close
        // of the welcome screen would therefore run before the asserts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen(sdk) instanceof PelriTecUserCenterFragment);
        assertFalse(sdk.isFinishing());
    }

    @Test
    public void realNameSendsNothingWhenEmptyThenCertifies() {
        GameHost.quickJoin(game);
        PelriTecMainActivity sdk = open(3);
        assertTrue(screen(sdk) instanceof PelriTecAuthFragment);
        // Counted before the click, so the assert can show that an empty name sends no request.
        int sent = server.requests("/Ucapi/setIdentifyCard").size();
        type(sdk, "ly_signin_id", "110101199001011234");
        click(sdk, "ly_auth_bind");
        toastIs("输入真实姓名");
        assertEquals(sent, server.requests("/Ucapi/setIdentifyCard").size());
        type(sdk, "ly_signin_name", "张三");
        click(sdk, "ly_auth_bind");
        GameHost.runUntil(sdk::isFinishing);
        PelriTecConfig.user.setIdentify("0");
        // Refreshes the account from the server after the local identify was forced to "0".
        // Reading "1" back proves the certification was stored on the server.
        com.pelritec.sdk.engine.PelriTecCore.instance().getAccountInfo(null);
        GameHost.runUntil(() -> "1".equals(PelriTecConfig.user.getIdentify()));
    }

    @Test
    public void prohibitNoticeShowsServerTextUntilClosed() {
        server.setForbiddenMsg("账号已被禁用<br>请联系客服");
        SGGameProxy.instance().showProhibit(game);
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        assertTrue(screen(sdk) instanceof PelriTecProhibitFragment);
        // The "<br>" in the server's text is shown as a line break.
        assertEquals("账号已被禁用\n请联系客服", ((TextView) view(sdk, "ly_prohibit_body")).getText().toString());
        click(sdk, "ly_prohibit_agree");
        assertTrue(sdk.isFinishing());

        // A null message makes getForbiddenMsg answer a failure, and the screen then falls back to
        // its built-in text.
        server.setForbiddenMsg(null);
        SGGameProxy.instance().showProhibit(game);
        PelriTecMainActivity again = GameHost.startNext(game, PelriTecMainActivity.class);
        assertEquals("您的帐号当前无法进入游戏，如有疑问请联系客服。", ((TextView) view(again, "ly_prohibit_body")).getText().toString());
    }
}
