/*
 * Integration tests run the game's MainActivity against a local GameApiServer and pay through
 * FNSDK.pay. setUp must point every SDK URL at the server before the activity is built, so
 * requests made during setup also reach it. pay() pumps the main looper until the SDK either
 * starts the cashier activity or the listener reports. back() then returns from the cashier as
 * cancelled and cycles pause/resume. The tests check the order request, result polling, the
 * reports sent after a paid order, the rejected inputs, and the entry activity that handles a
 * payment-app callback.
 */
package com.velretia.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.braveno.monarch.MainActivity;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.telbedor.fmgdqmmx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.activity.WebActivity;
import com.velretia.sdk.xwan.StatsReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameapi.GameApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    GameApiServer server;
    ActivityController<MainActivity> game;
    /**
     * Listener outcomes in arrival order; tests compare them via List.toString, for example
     * "[cancel]".
     */
    final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = new GameApiServer().start();
        SdkConfig.baseUrl = SdkConfig.dcsUrl = SdkConfig.miniAppUrl = server.url();
        // Pay reports go through StatsReporter's own baseUrl, which is set separately from
        // SdkConfig.
        ReflectionHelpers.setStaticField(StatsReporter.class, "baseUrl", server.url());
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Consuming the permission request here means pay()'s peek later sees only the cashier
        // launch.
        shadowOf(game.get()).getNextStartedActivityForResult(); // the location permission request
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game pays; answers the cashier the SDK opened, or null when the listener heard first. */
    Intent pay(String price) throws Exception {
        SsjjFNProduct product = new SsjjFNProduct();
        product.uid = "77";
        product.serverId = "s1";
        product.price = price;
        product.callbackInfo = "cb";
        product.productName = "元宝";
        FNSDK.pay(game.get(), product, new SsjjFNPayListener() {
            public void onSucceed() {
                heard.add("ok");
            }

            public void onFailed(String msg) {
                heard.add("fail " + msg);
            }

            public void onCancel() {
                heard.add("cancel");
            }
        });
        // The loop runs at most 250 rounds of 20 ms, about 5 s. Each round idles the main looper
        // so work posted from network threads runs. It returns null as soon as the listener has
        // heard, for example on an early failure.
        for (int i = 0; i < 250 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(game.get()).peekNextStartedActivityForResult() != null) {
                return shadowOf(game.get()).getNextStartedActivityForResult().intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    void back(Intent cashier) throws Exception {
        // This delivers onActivityResult with RESULT_CANCELED. The pause/resume that follows also
        // exercises the onResume path, which the first test requires to stay silent for an order
        // already checked.
        shadowOf(game.get()).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        game.pause().resume();
        for (int i = 0; i < 250 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void leavingTheCashierUnpaidIsACancel() throws Exception {
        Intent cashier = pay("6");
        String orderId = server.pay.lastOrderId();
        assertEquals(WebActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier URL is the base URL, the cashier path and the order id the server just
        // issued.
        assertEquals(server.url() + "service/pay/cashier?orderId=" + orderId, cashier.getStringExtra("url"));
        Map<String, String> order = server.requests("service/pay/order").get(0).params;
        assertEquals("6", order.get("money"));
        assertEquals("s1", order.get("serverId"));
        // The sent callbackInfo ends with a suffix combining the product's "cb", server "s1" and
        // uid "77".
        assertTrue(order.get("callbackInfo").endsWith("c__cbs__s1u__77"));
        assertEquals("2.0.7", order.get("sdkVersion"));
        back(cashier);
        assertEquals("[cancel]", heard.toString());
        // onActivityResult asked; the onResume after it asks no more for the same order.
        assertEquals(1, server.requests("service/pay/result").size());
        assertEquals(orderId, server.requests("service/pay/result").get(0).params.get("orderId"));
    }

    @Test
    public void aPaidOrderSucceedsAndSendsThePayReport() throws Exception {
        // The test only requires the reported androidid to be non-empty and to match the follow-up
        // callback.
        Settings.System.putString(game.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        Intent cashier = pay("6");
        // Marking the order paid before returning makes the result query succeed, so the listener
        // hears "ok" instead of "cancel".
        server.pay.markPaid(server.pay.lastOrderId());
        back(cashier);
        assertEquals("[ok]", heard.toString());
        // The reports are sent after success. The loop waits up to about 5 s for the callback
        // request and then expects the qszzpay report to have arrived too.
        for (int i = 0; i < 250 && server.requests("gad_1/user/callback").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<String, String> report = server.requests("gad_1/user/qszzpay").get(0).params;
        assertEquals("YOUR_CLIENT_ID", report.get("cliendid"));
        assertEquals("0", report.get("os"));
        assertFalse(report.get("androidid").isEmpty());
        Map<String, String> followUp = server.requests("gad_1/user/callback").get(0).params;
        assertEquals("pay", followUp.get("type"));
        assertEquals(report.get("androidid"), followUp.get("androidid"));
    }

    @Test
    public void refusedOrderAndBadPriceFail() throws Exception {
        // Both bad prices fail without opening a cashier, so pay returns null. Across both calls
        // exactly one order request reaches the server.
        assertNull(pay("0"));
        assertEquals("[fail 订单金额必须大于0]", heard.toString());
        heard.clear();
        assertNull(pay("6.00"));
        assertEquals("[fail 金额格式不正确，price=6.00]", heard.toString());
        assertEquals(1, server.requests("service/pay/order").size());
    }

    @Test
    public void noServerFails() throws Exception {
        // Nothing listens on loopback port 1, so the order request's connection fails and the
        // listener gets the network-failure message.
        SdkConfig.baseUrl = "http://127.0.0.1:1/";
        assertNull(pay("6"));
        assertEquals("[fail 网络连接失败，请稍后重试]", heard.toString());
    }

    @Test
    public void weChatCallbackFinishes() {
        Bundle extras = new Bundle();
        PayResp resp = new PayResp();
        // An errCode of -2 travels in the PayResp bundle, and the test expects it echoed in the
        // XSDK log.
        resp.errCode = -2;
        resp.toBundle(extras);
        Intent intent = new Intent().putExtras(extras).putExtra("_wxapi_command_type", 5)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://sendresp").putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://sendresp", 0, "com.tencent.mm"));
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // The entry activity finishes itself during setup, right after handling the response.
        assertTrue(wx.isFinishing());
        // All XSDK-tagged log messages are joined, one per line, so a single substring check can
        // find the errCode entry.
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XSDK")) {
            log += item.msg + "\n";
        }
        assertTrue(log.contains("微信支付回调 errCode=-2"));
    }
}
