/*
 * Drives the FN SDK's game-facing entry points against a local GameApiServer. Before each test,
 * setUp starts the server and points all three SdkConfig URLs at it. It then builds MainActivity
 * and initialises FNSDKUnity with that activity, recording each FNBack answer in heard as "code
 * msg param". The SDK's reports arrive on server threads, so report() polls server.reports.reports
 * while pumping the main looper. The tests cover init, lifecycle reports, log calls, order ids,
 * exit, the exit dialog and supported functions. A full registration, login and logout is driven
 * by tapping visible texts in the login dialog.
 */
package com.lanvelor.fnsdk.lib.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braveno.monarch.MainActivity;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.unity.sdk.FNSDKUnity;
import com.velretia.sdk.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameapi.GameApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FNSDKTest {
    private GameApiServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Answers are kept in arrival order: index 0 holds the init answer and the later tests read
     * the answers that follow it.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = new GameApiServer().start();
        // The chained assignment gives all three URLs the same value, so every request the SDK
        // makes to them reaches the local server.
        SdkConfig.baseUrl = SdkConfig.dcsUrl = SdkConfig.miniAppUrl = server.url();
        // setup() runs the activity through create, start and resume, so FNSDKUnity.init receives
        // an already resumed activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        FNParam param = new FNParam();
        param.putObj("activity", controller.get());
        FNSDKUnity.init(param, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                heard.add(code + " " + msg + " " + param);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the stand-in holds n reports of this kind and type, and returns the last. */
    private Map<String, String> report(String kind, String type, int n) throws InterruptedException {
        // The poll runs up to 100 rounds, 50 ms apart, which is about five seconds plus the looper
        // work.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            // The list is copied before the loop because server threads may append to it while it
            // is read. Matching needs both the "report" and "type" fields to be equal.
            for (Map<String, String> report : new ArrayList<Map<String, String>>(server.reports.reports)) {
                if (kind.equals(report.get("report")) && type.equals(report.get("type"))) {
                    found.add(report);
                }
            }
            if (found.size() >= n) {
                // n counts from 1: with n = 2 and three matching reports, found.get(1), the second
                // report, is returned.
                return found.get(n - 1);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + kind + " " + type + " report #" + n);
    }

    @Test
    public void initAnswersSuccessAndShowsTheSplashForAMoment() throws Exception {
        assertEquals("100 初始化成功 {}", heard.get(0));
        assertTrue(FNCode.isSucc(FNCode.INIT_SUCC));
        // Two type 1 events are awaited, one for each of the two splashes counted on the next
        // lines.
        report("event", "1", 2);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(3, content.getChildCount()); // game view + one splash per init
        // Advancing the looper clock by two seconds runs the splash removal timers, which leaves
        // only the game view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void lifecycleReachesXsdkReports() throws Exception {
        // Type 2 follows resume and type 3 follows stop, so after restart, start and resume the
        // second type 2 report is awaited with n = 2.
        report("lifecycle", "2", 1);
        controller.pause().stop();
        report("lifecycle", "3", 1);
        controller.restart().start().resume();
        report("lifecycle", "2", 2);
    }

    @Test
    public void logCallsReachTheLogManagerAndXsdk() throws Exception {
        FNSDK.logLoginFinish("u7");
        FNSDK.logSelectServer("10", "王城", "s1");
        FNSDK.logCreateRole("r1", "勇者", "s2", "二服");
        FNSDK.logEnterGame("r1", "勇者", "12", "s3", "三服");
        FNSDK.logRoleLevel("13", "s3");
        // The log lines from the later calls include uid=u7 although only logLoginFinish was given
        // it, which shows the uid is remembered across calls.
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FNSDK")) {
            log += item.msg + "\n";
        }
        assertTrue(log.contains("logLoginFinish: uid=u7"));
        assertTrue(log.contains("logSelectServer: userLevel=10, uid=u7, gameName=王城, serverId=s1"));
        assertTrue(log.contains("logCreateRole: roleName=勇者, uid=u7, serverId=s2"));
        assertTrue(log.contains("logRoleLevel: roleLevel=13, uid=u7, serverId=s3"));
        report("event", "3", 1);
        // The type 4 event carries the role name from logCreateRole and the type 5 event carries
        // the level from logRoleLevel.
        assertEquals("勇者", report("event", "4", 1).get("roleName"));
        assertEquals("13", report("event", "5", 1).get("level"));
    }

    @Test
    public void orderIdsAreUniqueAndAnInvalidCallIsAnException() {
        final List<String> got = new ArrayList<String>();
        SsjjFNOrderListener listener = new SsjjFNOrderListener() {
            @Override
            public void onException(SsjjFNException e) {
                got.add(e.getMessage());
            }

            @Override
            public void onCompleted(Bundle values) {
                got.add(values.getString("orderId"));
            }
        };
        // The listener is read straight after the loop, so getOrderId must answer synchronously.
        // The same uid twice must give two different ids, and the empty uid must go to onException
        // with the quoted message.
        for (String uid : new String[]{"77", "77", ""}) {
            SsjjFNLogManager.getInstance().getOrderId(uid, "s1", "6", "cb", listener);
        }
        assertNotEquals(got.get(0), got.get(1));
        assertFalse(got.get(0).contains("_"));
        assertEquals("获取流水号失败，uid=, serverId=s1", got.get(2));
    }

    @Test
    public void exitReleasesAndCompletes() throws Exception {
        final boolean[] completed = {false};
        FNSDK.exit(new SsjjFNExitListener() {
            @Override
            public void onCompleted() {
                completed[0] = true;
            }
        });
        // The flag is read right after exit returns, so onCompleted must be called before exit
        // returns.
        assertTrue(completed[0]);
        report("lifecycle", "4", 1);
    }

    @Test
    public void platformExitDialogAnswersTheUsersChoice() {
        final List<String> answers = new ArrayList<String>();
        SsjjFNExitDialogListener listener = new SsjjFNExitDialogListener() {
            @Override
            public void onExit() {
                answers.add("exit");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        // The positive button must answer onExit and the negative button onCancel. Idling the
        // looper after each click runs the dialog's posted work before the next dialog opens,
        // which gives "[exit, cancel]".
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            FNSDK.showPlatformExitDialog(listener);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[exit, cancel]", answers.toString());
    }

    @Test
    public void isSurportFuncAnswersLogoutAndExitDialogOnly() {
        assertTrue(FNSDK.isSurportFunc(SsjjFNTag.FUNC_logout));
        assertTrue(FNSDK.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog));
        assertFalse(FNSDK.isSurportFunc("switchUser"));
    }

    /** The visible views under v, in drawing order. */
    private static List<View> visible(View v, List<View> out) {
        if (v.getVisibility() == View.VISIBLE) {
            out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                visible(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Waits for the control showing this text in the login dialog and taps it. */
    private static void tap(View screen, String text) throws InterruptedException {
        // Each of up to 100 rounds advances the looper clock by 100 ms and sleeps 20 ms of real
        // time, so network answers can arrive and their screens can appear.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View v : visible(screen, new ArrayList<View>())) {
                // EditTexts are skipped so that typed input equal to the text cannot be tapped. A
                // matching label usually sits inside a clickable row, so the loop climbs parents
                // until it finds a clickable one.
                if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
                    while (!v.isClickable()) {
                        v = (View) v.getParent();
                    }
                    v.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen switch
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void registrationLoginAndLogoutReachTheGame() throws Exception {
        FNSDK.login(controller.get());
        // The permissions are granted only after login has asked for them, and the pause and
        // resume afterwards give the SDK its chance to check them again.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume(); // back from the permission prompts
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(screen, "账号登录");
        tap(screen, "申请账号");
        // The EditTexts are filled in drawing order, the first with the user name and the second
        // with the password; every visible CheckBox, including the agreement box, is checked.
        List<String> typed = new ArrayList<String>(java.util.Arrays.asList("carol9", "secret9"));
        for (View v : visible(screen, new ArrayList<View>())) {
            if (v instanceof EditText) {
                ((EditText) v).setText(typed.remove(0));
            } else if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(true);
            }
        }
        tap(screen, "注册");
        tap(screen, "进入游戏");
        FNSDK.logout(controller.get());
        // heard.get(1) is the registration answer (400), heard.get(2) the login (200) and
        // heard.get(3) the logout (300). Each answer is also passed as the assertion message so a
        // failure shows what was heard.
        assertTrue(heard.get(1), heard.get(1).matches("400 reg \\{.*username=carol9.*"));
        assertTrue(heard.get(2), heard.get(2).matches("200 登录成功 \\{.*name=carol9.*"));
        assertEquals("300 注销成功 {}", heard.get(3));
    }
}
