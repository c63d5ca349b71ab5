/*
 * Runs the pay flows as a game would: login drives the account-login screen against GameHost's
 * server and can real-name the account, ready sets a uid and zone, and payFixed opens
 * PelriTecPayActivity with heard as the game's callback. Each callback result is added to paid as
 * "code msg", and next hands them out in arrival order through the taken cursor. PayTask and
 * IpaynowPlugin expose setPaid to choose between success and cancel, and setUp resets both and
 * SGVar.serverId before every test. Assertions check both the callback text and the parameters the
 * server recorded.
 */
package com.pelritec.sdk.view.fragment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.pelritec.example.ExampleGameActivity;
import com.pelritec.example.GameHost;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.game.utils.SGMoneyUtils;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.adapter.PelriTecPayListAdapter;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecAlipayResult;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayment;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.view.activity.ScancodeH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Pay fixed and unfixed through SGGameProxy, as a game calls them, to the game's onPay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Card used to real-name the payer in most tests; minorNotPayable passes a different one.
     */
    static final String ADULT = "110101199001011234";
    /**
     * Static counter added to login names, so two logins in the same test run never share a name.
     */
    static int seq;
    /**
     * Copy-on-write, so the callback's adds and next's reads need no lock.
     */
    final List<String> paid = new CopyOnWriteArrayList<>();
    ExampleGameActivity game;
    /**
     * Index of the next result next returns; it only grows.
     */
    int taken;

    @Before
    public void setUp() {
        PayTask.setPaid(false);
        IpaynowPlugin.setPaid(false);
        // ready sets the server id through submitExtendData, so it is cleared here for
        // noUidOrServerId, which expects none.
        SGVar.serverId = "";
    }

    /** The game starts and a new normal account logs in on the account-login screen, then is real-named with the card. */
    String login(String card) {
        game = GameHost.startGame();
        // For example nanoTime ending in 12345678 with seq 0 gives payer123456780.
        String name = "payer" + System.nanoTime() % 100000000 + (seq++);
        String uid = GameHost.server().addAccount(name, "secret123");
        SGGameProxy.instance().login(game, null);
        PelriTecMainActivity sdk = GameHost.startNext(game, PelriTecMainActivity.class);
        click(sdk, "ly_btn_account_login");
        // The account-login fields appear only after the click is handled, so the test waits
        // before typing.
        GameHost.runUntil(() -> sdk.findViewById(PelriTecResourceUtil.getId(sdk, "ly_login_phone")) != null);
        ((EditText) sdk.findViewById(PelriTecResourceUtil.getId(sdk, "ly_login_phone"))).setText(name);
        ((EditText) sdk.findViewById(PelriTecResourceUtil.getId(sdk, "ly_login_pwd"))).setText("secret123");
        click(sdk, "ly_account_login_login");
        GameHost.runUntil(() -> GameHost.heardStartingWith("login 1000") != null);
        if (card != null) {
            // One-element array, because the anonymous callback cannot assign a local variable.
            final boolean[] done = {false};
            // Real-names through PelriTecCore rather than the screens; only the callback running
            // is awaited, not its result code.
            PelriTecCore.instance().setIdentifyCard("张三", card, new PelriTecDelegate.ResultCallback() {
                @Override
                public void onResult(PelriTecResult result, Bundle data) {
                    done[0] = true;
                }
            });
            GameHost.runUntil(() -> done[0]);
        }
        return uid;
    }

    /**
     * Pay needs both a uid and a server id; zoneId 7 is what createOrder later sends as serverId.
     */
    void ready(String uid) {
        SGGameProxy.instance().setUid(uid);
        HashMap<String, String> role = new HashMap<>();
        role.put("zoneId", "7");
        SGGameProxy.instance().submitExtendData(game, role);
    }

    PelriTecPayActivity payFixed(int money) {
        // The amount is in fen: 1999 shows as 19.99 on the pay screen.
        SGGameProxy.instance().payFixed(game, "sku1", "元宝", money, 1, "info", this::heard);
        return GameHost.startNext(game, PelriTecPayActivity.class);
    }

    void heard(SGResult r) {
        paid.add(r.getCode() + " " + r.getMsg());
    }

    static void click(android.app.Activity a, String id) {
        a.findViewById(PelriTecResourceUtil.getId(a, id)).performClick();
    }

    static Fragment screen(android.support.v4.app.FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(PelriTecResourceUtil.getId(a, "ly_main_view"));
    }

    /** Taps the channel the server listed with this child channel. */
    static void choose(PelriTecPayActivity pay, String childChannel) {
        GridView grid = (GridView) pay.findViewById(PelriTecResourceUtil.getId(pay, "ly_pay_cp_list"));
        GameHost.runUntil(() -> grid.getAdapter() != null);
        // Matches on the child channel rather than position, since the server sets the list order;
        // a missing channel fails with its name.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (childChannel.equals(((PelriTecPayment) grid.getAdapter().getItem(i)).getChildChannel())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(childChannel);
    }

    static String text(android.app.Activity a, String id) {
        return ((TextView) a.findViewById(PelriTecResourceUtil.getId(a, id))).getText().toString();
    }

    static Map<String, String> last(String path) {
        List<Map<String, String>> all = GameHost.server().requests(path);
        // The most recent request on the path; throws if there was none.
        return all.get(all.size() - 1);
    }

    /** The next result the game's onPay got. */
    String next() {
        // Waits until a result beyond the cursor has arrived, then consumes it.
        GameHost.runUntil(() -> paid.size() > taken);
        return paid.get(taken++);
    }

    @Test
    public void alipayApp() {
        ready(login(ADULT));
        PelriTecPayActivity pay = payFixed(1999);
        assertEquals("19.99", text(pay, "ly_pay_sum_money"));
        GridView grid = (GridView) pay.findViewById(PelriTecResourceUtil.getId(pay, "ly_pay_cp_list"));
        // A separate adapter over two names, built only to check that getView fills ly_pay_type
        // for position 1.
        PelriTecPayListAdapter names = new PelriTecPayListAdapter(pay, new String[]{"支付宝", "微信"});
        assertEquals(2, names.getCount());
        assertEquals("微信", ((TextView) names.getView(1, null, grid).findViewById(PelriTecResourceUtil.getId(pay, "ly_pay_type"))).getText().toString());
        choose(pay, "zfb");
        // PayTask starts unpaid, so the first attempt reports the cancel code -990000.
        assertEquals("-990000 用户取消支付", next());
        Map<String, String> order = last("/Pay/createOrder");
        assertEquals("1999", order.get("amount"));
        assertEquals("zfb", order.get("payChannel"));
        assertEquals("7", order.get("serverId"));
        assertTrue(order.get("orderId").startsWith("G"));
        // The alipay order string carries the order id the pay activity kept in mLastLyOrderId.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + PelriTecPayActivity.mLastLyOrderId));

        // With setPaid(true) the next fixed pay succeeds and the callback code is 1000.
        PayTask.setPaid(true);
        choose(payFixed(1000), "zfb");
        assertEquals("1000", next().split(" ")[0]);
    }

    @Test
    public void ipaynowPlugin() throws Exception {
        ready(login(ADULT));
        choose(payFixed(600), "nowpay");
        assertEquals("-990000 交易状态:取消", next());
        assertEquals("nowpay", last("/Pay/createOrder").get("payChannel"));
        // The 600 fen reach the plugin unconverted as mhtOrderAmt.
        assertTrue(IpaynowPlugin.lastPreSignStr.contains("mhtOrderAmt=600"));
        IpaynowPlugin.setPaid(true);
        choose(payFixed(600), "nowpay");
        assertEquals("1000", next().split(" ")[0]);

        // the plugin's other answers, through the receiver the SDK gave it
        Field f = IpaynowPlugin.class.getDeclaredField("receiver");
        // receiver is private, so reflection reads the one the SDK registered on the plugin
        // instance.
        f.setAccessible(true);
        ReceivePayResult receiver = (ReceivePayResult) f.get(IpaynowPlugin.getInstance());
        // 01 and 03 give failure and unknown texts with the error code and reason; any other code,
        // such as 99, shows respCode and respMsg as they are.
        String[][] answers = {{"01", "-990000 交易状态:失败\n错误码:E1原因:余额不足"},
                {"03", "-990000 交易状态:未知\n原因:余额不足"}, {"99", "-990000 respCode=99\nrespMsg=余额不足"}};
        for (String[] a : answers) {
            ResponseParams r = new ResponseParams();
            r.respCode = a[0];
            r.errorCode = "E1";
            r.respMsg = "余额不足";
            receiver.onIpaynowTransResult(r);
            assertEquals(a[1], next());
        }
    }

    @Test
    public void qrPages() {
        ready(login(ADULT));
        // Both QR channels open ScancodeH5Activity, each with its own title.
        String[][] pages = {{"zfb_qr", "支付宝扫码支付"}, {"weixin_qr", "微信扫码支付"}};
        for (String[] page : pages) {
            PelriTecPayActivity pay = payFixed(300);
            choose(pay, page[0]);
            ScancodeH5Activity h5 = GameHost.startNext(pay, ScancodeH5Activity.class);
            assertEquals(page[1], text(h5, "tv_title"));
            WebView web = (WebView) h5.findViewById(PelriTecResourceUtil.getId(h5, "webview"));
            // The page in the WebView must point at createQr with the code URL from the server.
            assertTrue(shadowOf(web).getLastLoadData().data.contains("createQr?codeUrl=stubpay"));
            // a page that ends with no result intent leaves the pay screen as it was
            shadowOf(pay).receiveResult(h5.getIntent(), Activity.RESULT_CANCELED, null);
            assertFalse(pay.isFinishing());
            click(h5, "tv_close");
            // tv_close sets the page's result, which is passed to the pay screen by hand since
            // Robolectric does not deliver activity results itself.
            shadowOf(pay).receiveResult(h5.getIntent(), shadowOf(h5).getResultCode(), shadowOf(h5).getResultIntent());
            assertEquals("-990000 操作完成", next());
            // Read before idling, so the report check uses this loop's order id.
            String order = PELRITECCharger.orderId;
            // Ten seconds of main-looper time let a delayed report post; runUntil then waits for a
            // reportornot request whose o is this order.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            GameHost.runUntil(() -> {
                for (Map<String, String> r : GameHost.server().requests("/adapi/reportornot")) {
                    if (order.equals(r.get("o"))) {
                        return true;
                    }
                }
                return false;
            });
        }
    }

    @Test
    public void closingCancels() {
        ready(login(ADULT));
        PelriTecPayActivity pay = payFixed(100);
        click(pay, "ly_pay_close");
        assertEquals("-990000 取消支付", next());
        // Back press cancels with the same text as the close button.
        payFixed(100).onBackPressed();
        assertEquals("-990000 取消支付", next());
        // a game that passes no pay callback can still close the pay screen
        SGGameProxy.instance().payFixed(game, "sku1", "元宝", 100, 1, "info", null);
        pay = GameHost.startNext(game, PelriTecPayActivity.class);
        click(pay, "ly_pay_close");
        // With a null callback nothing is added to paid; the only check is that the screen
        // finishes.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void leavingTheBalanceLoad() {
        ready(login(ADULT));
        SGGameProxy.instance().payFixed(game, "sku1", "元宝", 100, 1, "info", this::heard);
        GameHost.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Builds the pay activity from the intent the game started, so the test drives its
        // lifecycle down to destroy.
        ActivityController<PelriTecPayActivity> pay = Robolectric.buildActivity(PelriTecPayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        GameHost.runUntil(() -> ((GridView) pay.get().findViewById(PelriTecResourceUtil.getId(pay.get(), "ly_pay_cp_list"))).getAdapter() != null);
        // The block opens the load screen, cancels its dialog and destroys the activity;
        // answerAfter must return an empty list for it.
        assertEquals(Collections.emptyList(), GameHost.answerAfter(() -> {
            pay.get().gotoPayLoadFragment();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().cancel();
            ShadowLooper.idleMainLooper();
            pay.pause().stop().destroy();
        }));
    }

    @Test
    public void notCertified() {
        ready(login(null));
        PelriTecPayActivity pay = payFixed(100);
        assertEquals("-990000 未实名认证", next());
        // Without real-name the pay screen starts another screen with action 3.
        assertEquals(3, shadowOf(pay).getNextStartedActivity().getIntExtra("action", 0));
    }

    @Test
    public void minorNotPayable() {
        // This card is refused as a minor's before any order is made.
        ready(login("110101201501011234"));
        payFixed(100);
        assertEquals("-990000 未成年不能支付", next());
    }

    @Test
    public void trialUserBinds() {
        game = GameHost.startGame();
        // A quick-join trial account is not bound, so pay reports 未绑定账户 and starts a screen with
        // action 2.
        GameHost.quickJoin(game);
        ready(PelriTecConfig.user.getUid());
        PelriTecPayActivity pay = payFixed(100);
        assertEquals("-990000 未绑定账户", next());
        assertEquals(2, shadowOf(pay).getNextStartedActivity().getIntExtra("action", 0));
    }

    @Test
    public void noUidOrServerId() {
        String uid = login(ADULT);
        // Counted first, so the test can show the missing server id sends no getOrder request.
        int orders = GameHost.server().requests("/Getorder/getOrder").size();
        // uid only, no ready, so the server id stays empty from setUp.
        SGGameProxy.instance().setUid(uid);
        SGGameProxy.instance().payFixed(game, "sku1", "元宝", 100, 1, "info", this::heard);
        GameHost.runUntil(() -> "没有配置用户ID或服务器ID".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, GameHost.server().requests("/Getorder/getOrder").size());
        assertEquals(0, paid.size());
    }

    @Test
    public void tencentSwitch() {
        ready(login(ADULT));
        // Channel tencent_yyb with switch value 1001 makes pay open PelriTecPaySwitchFragment with
        // its own four-item list.
        SGVar.channel = "tencent_yyb";
        GameHost.server().setSwitchOrNot("1001");
        try {
            PelriTecPayActivity pay = payFixed(1999);
            assertTrue(screen(pay) instanceof PelriTecPaySwitchFragment);
            assertEquals("¥ 19.99", text(pay, "ly_pay_sum_money"));
            GridView grid = (GridView) pay.findViewById(PelriTecResourceUtil.getId(pay, "ly_pay_cp_list"));
            assertEquals(4, grid.getAdapter().getCount());
            View item = grid.getAdapter().getView(0, null, grid);
            assertEquals("10折", ((TextView) item.findViewById(PelriTecResourceUtil.getId(pay, "ly_pay_discount"))).getText().toString());

            IpaynowPlugin.setPaid(true);
            grid.performItemClick(null, 0, 0);
            assertEquals("1000", next().split(" ")[0]);
            Map<String, String> order = last("/Pay/createOrder");
            // For the 1999 payment the switch screen's order goes out with amount 199, channel
            // weixin and partner linnyouyyb.
            assertEquals("199", order.get("amount"));
            assertEquals("weixin", order.get("channelId"));
            assertEquals("linnyouyyb", order.get("partner"));
            assertEquals("7", order.get("serverId"));
        } finally {
            // Restores the server switch and the static channel even when an assertion fails, so
            // later tests get the normal pay screen.
            GameHost.server().setSwitchOrNot("0");
            SGVar.channel = "pelritec";
        }
        // After the switch flow, logging out and quick joining again must still report a
        // successful login.
        SGGameProxy.instance().logout(game, null);
        GameHost.runUntil(() -> GameHost.heardStartingWith("logout 1000") != null);
        ExampleGameActivity.heard.clear();
        GameHost.quickJoin(game);
        assertTrue(GameHost.heardStartingWith("login 1000") != null);
    }

    @Test
    public void payUnFixed() {
        ready(login(ADULT));
        SGGameProxy.instance().payUnFixed(game, "sku1", "元宝", 100, 1, "info", this::heard);
        // payUnFixed answers -990000 unknown, and its getOrder request carries amount 0 rather
        // than the 100 passed.
        assertEquals("-990000 unknown", next());
        assertEquals("0", last("/Getorder/getOrder").get("amount"));
    }

    @Test
    public void moneyDividesIntoThirds() {
        // 100 fen divided by 3 is 33.33, which comes back as 33 fen.
        assertEquals(33, SGMoneyUtils.createFromRMBFen(new BigDecimal(100)).divide(new BigDecimal(3)).valueOfRMBFen().intValue());
    }

    @Test
    public void alipayStatuses() {
        // 9000 and 6001 come through alipayApp; a listed failure and an unlisted status remain
        String[][] cases = {{"4000", "-4 系统异常"}, {"8000", "-4 未知错误"}};
        for (String[] c : cases) {
            List<String> got = new ArrayList<>();
            // Each field is wrapped in braces as resultStatus={4000}; memo and result stay empty.
            new PelriTecAlipayResult("resultStatus={" + c[0] + "};memo={};result={}")
                    .parseResult((code, msg) -> got.add(code + " " + msg));
            // Only the first callback is checked: 4000 gives -4 系统异常 and the unlisted 8000 gives
            // -4 未知错误.
            assertEquals(c[1], got.get(0));
        }
    }
}
