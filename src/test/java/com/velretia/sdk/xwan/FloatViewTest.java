/*
 * Robolectric tests cover the floating window that appears once the game is logged in, against a
 * local GameApiServer. login() creates a server account, fetches its token over HTTP and saves it
 * as the current account. It then calls XSDK login and onResume, polls until AccountManager is
 * logged in, and takes the FloatView singleton. Static singletons and the hidden flag are cleared
 * by reflection before and after each test so no state crosses tests. tap() turns a view id into
 * DOWN/UP events on the window. Other tests cover the shake listener's register/unregister
 * lifecycle, the registration report and DailyRecord.
 */
package com.velretia.sdk.xwan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.telbedor.fmgdqmmx.R;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.activity.WebActivity;
import com.velretia.sdk.login.AccountManager;
import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.AccountStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import gameapi.GameApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    GameApiServer server;
    Activity act;
    FloatView window;

    @Before
    public void setUp() throws Exception {
        server = new GameApiServer().start();
        // The chained assignment also points StatsReporter straight at the server, so reports land
        // where the tests read them.
        SdkConfig.baseUrl = SdkConfig.dcsUrl = SdkConfig.miniAppUrl = StatsReporter.baseUrl = server.url();
        // Resetting before the activity is built keeps a window or account manager from an earlier
        // test from being reused.
        reset();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        reset();
    }

    static void reset() {
        // Nulling the instances forces the next getInstance to build fresh ones. Clearing
        // xwanHidden undoes the XSDK.hideXwan call made in hideXwanKeepsItAway.
        ReflectionHelpers.setStaticField(FloatView.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        ReflectionHelpers.setStaticField(XSDK.class, "xwanHidden", false);
    }

    static void idle(long ms) {
        // idleFor advances the looper clock and runs whatever falls due. idle(0) runs only tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game logs in with the account saved at an earlier login (auto login). */
    void login() throws Exception {
        server.login.addAccount("bob1", "pw1");
        // The "\A" delimiter makes Scanner return the whole response body as one token, which is
        // then parsed as JSON.
        JSONObject result = new JSONObject(new Scanner(new URL(server.url() + "oauth2/login?username=bob1&password=pw1")
                .openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
        Account saved = new Account();
        saved.uid = result.getString("suid");
        saved.username = "bob1";
        saved.token = result.getString("access_token");
        // Saving the account under KEY_CURRENT in the user prefs file gives XSDK a stored login to
        // pick up.
        new AccountStore(new File(act.getFilesDir(), SdkConfig.userPrefsFile)).setAccount(saved, AccountStore.KEY_CURRENT);
        XSDK.getInstance().login(act, new SdkListener() {
            public void onSuccess(Bundle bundle) {
            }

            public void onFailure(int code, String msg) {
            }

            public void onCancel() {
            }
        });
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XSDK.getInstance().onResume(act);
        // The loop waits up to about 5 s (250 × 20 ms) for login, running due looper tasks each
        // round so posted results are delivered.
        for (int i = 0; i < 250 && !AccountManager.getInstance().isLoggedIn(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        window = FloatView.getInstance(act);
        // Clearing earlier launches means getNextStartedActivity in later tests returns only what
        // their taps start.
        shadowOf(act).clearNextStartedActivities();
    }

    /** A tap at the middle of a view inside the window (the panel's children are offset by it). */
    void tap(int id) {
        // Letting 600 ms of looper time pass first allows pending animations and layout to settle,
        // so view positions are final.
        idle(600);
        View v = window.layoutView.findViewById(id);
        View parent = (View) v.getParent();
        // Coordinates are the view's centre in its parent. If that parent is a panel inside
        // layoutView, its offset is added once. Example: left 10 and width 40 in a panel at left
        // 100 gives x = 10 + 20 + 100 = 130.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        if (parent != window.layoutView) {
            x += parent.getLeft();
            y += parent.getTop();
        }
        // A DOWN and UP at the same point and time 0 form the zero-movement press the window is
        // expected to treat as a click.
        window.layoutView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.layoutView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void shownAfterLoginIconTapOpensAndClosesThePanel() throws Exception {
        login();
        assertTrue(window.isShown());
        tap(R.id.image_xwan_icon);
        assertEquals(View.VISIBLE, window.backgroundView.getVisibility());
        // The second icon tap closes the panel, and the idle lets the close finish before
        // visibility is checked.
        tap(R.id.image_xwan_icon);
        idle(600);
        assertEquals(View.GONE, window.backgroundView.getVisibility());
    }

    @Test
    public void accountAndHelperOpenTheirPages() throws Exception {
        login();
        tap(R.id.image_xwan_icon);
        // Each button should start WebActivity with urltag equal to the page name.
        for (String page : new String[]{"account", "helper"}) {
            tap(page.equals("account") ? R.id.image_xwan_account : R.id.image_xwan_service);
            Intent intent = shadowOf(act).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getStringExtra("urltag"));
        }
    }

    @Test
    public void hideGoesToTheEdgeAndTheEdgeIconBringsItBack() throws Exception {
        login();
        tap(R.id.image_xwan_icon);
        tap(R.id.image_xwan_hide);
        idle(600);
        assertEquals(View.GONE, window.layoutView.getVisibility());
        assertEquals(View.VISIBLE, window.hiddenIconView.getVisibility());
        window.hiddenIconView.performClick();
        assertEquals(View.VISIBLE, window.layoutView.getVisibility());
        assertEquals(View.GONE, window.hiddenIconView.getVisibility());
    }

    @Test
    public void untouchedForThreeSecondsItSlidesToTheEdge() throws Exception {
        login();
        Thread.sleep(3200); // the hide timer runs on its own thread
        // The 3200 ms real sleep passes the 3 s idle limit on the timer's own thread. Then 600 ms
        // of looper time runs the slide it posts.
        idle(600);
        assertEquals(View.VISIBLE, window.hiddenIconView.getVisibility());
    }

    @Test
    public void aShakeTogglesTheWindowWhileLoggedIn() throws Exception {
        SensorManager sensors = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        XSDK.getInstance().GetSensorManager(act);
        XSDK.getInstance().GetSensorManager(act); // a second call replaces the first listener
        login();
        // Only one accelerometer listener remains after two registrations and login.
        assertEquals(1, shadow.getListeners().size());
        for (boolean shown : new boolean[]{false, true}) {
            // Each round sends z at -9.5 then 6, a swing of 15.5. The first round hides the window
            // that login showed, and the second shows it again.
            for (float z : new float[]{-9.5f, 6f}) {
                shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, z}).build());
            }
            assertEquals(shown, window.isShown());
            Thread.sleep(600); // clicks within 500 ms of the last one are ignored
        }
        // onStop unregisters the listener, onResume registers it again, and release removes it for
        // good.
        XSDK.getInstance().onStop(act);
        assertTrue(shadow.getListeners().isEmpty());
        XSDK.getInstance().onResume(act);
        assertEquals(1, shadow.getListeners().size());
        XSDK.getInstance().release(act);
        assertTrue(shadow.getListeners().isEmpty());
    }

    @Test
    public void aLaterActivityGetsItsOwnWindowOnceTheFirstFinished() throws Exception {
        login();
        // Once the first activity finishes, getInstance with a new activity returns a window bound
        // to that activity, and the old window is detached.
        act.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(next, FloatView.getInstance(next).getContext());
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void hideXwanKeepsItAway() throws Exception {
        // hideXwan is set before login. The extra onResume checks that resuming still does not
        // show the window.
        XSDK.hideXwan();
        login();
        XSDK.getInstance().onResume(act);
        assertFalse(window.isShown());
    }

    @Test
    public void registReportFollowsTheUrlItIsGiven() throws Exception {
        StatsReporter.report(act, StatsReporter.registType);
        // The loop waits for the follow-up callback, which arrives after the qszzreg report and
        // repeats its ip.
        for (int i = 0; i < 250 && server.requests("gad_1/user/callback").isEmpty(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        GameApiServer.Request report = server.requests("gad_1/user/qszzreg").get(0);
        GameApiServer.Request followUp = server.requests("gad_1/user/callback").get(0);
        assertEquals("reg", followUp.params.get("type"));
        assertEquals("0", report.params.get("os"));
        assertEquals(report.params.get("ip"), followUp.params.get("ip"));
    }

    @Test
    public void dailyRecordIsFalseThenTrue() {
        // The first call for a key returns false and evidently records the day, since an immediate
        // second call returns true.
        assertFalse(DailyRecord.isRecordedToday(act, "xwan"));
        assertTrue(DailyRecord.isRecordedToday(act, "xwan"));
    }
}
