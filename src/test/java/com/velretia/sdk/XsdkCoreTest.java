/*
 * Tests XSDK init, event and lifecycle reporting, the exit dialog, update checks, reading APK
 * entries and GrantHelper. Each test runs against a local GameApiServer that every SdkConfig URL
 * points at. The listener writes each answer into heard as "ok version", "fail code" or "cancel".
 * Answers made on background threads are awaited with waitFor, which calls idle repeatedly. The
 * static helpers resetDeviceInfo and apk are also used by DeviceChannelTest.
 */
package com.velretia.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.velretia.sdk.device.DeviceInfo;
import com.velretia.sdk.grant.GrantHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import gameapi.GameApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XsdkCoreTest {
    GameApiServer server;
    Activity act;
    final List<String> heard = new ArrayList<String>();
    final SdkListener listener = new SdkListener() {
        public void onSuccess(Bundle bundle) {
            // A null bundle gives "ok " with a trailing space, which is what the init and exit
            // dialog tests expect.
            heard.add("ok " + (bundle == null ? "" : bundle.getString("version")));
        }

        public void onFailure(int code, String msg) {
            heard.add("fail " + code);
        }

        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new GameApiServer().start();
        SdkConfig.baseUrl = SdkConfig.dcsUrl = SdkConfig.miniAppUrl = server.url();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        resetDeviceInfo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void resetDeviceInfo() throws Exception {
        // DeviceInfo keeps its singleton in a private static field named instance; setting it to
        // null makes the next getInstance build a new one from the current state.
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() throws InterruptedException {
        // The real-time sleep lets background threads make progress, and idling then runs whatever
        // they posted to the main looper.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(List<?> list, int size) throws InterruptedException {
        // The wait is at most 250 rounds, roughly five seconds. It returns quietly on timeout, so
        // the caller's assertions report the failure.
        for (int i = 0; i < 250 && list.size() < size; i++) {
            idle();
        }
    }

    static File apk(String comment, String... entries) throws Exception {
        // The archive gets empty entries under the given names plus a zip comment. getFileContent
        // reads the entry names and DeviceChannelTest reads the comment.
        File apk = File.createTempFile("game", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (String entry : entries) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        zip.setComment(comment);
        zip.close();
        return apk;
    }

    @Test
    public void initFetchesDeviceIdSavesClientAndChannelAndReportsOpenApp() throws Exception {
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-42");
        InitInfo info = new InitInfo();
        info.clientId = "c1";
        info.clientKey = "k1";
        info.channel = "ch9";
        // init answers before it returns with a null bundle, while the device id and the open-app
        // report arrive later from background work.
        XSDK.getInstance().init(act, info, listener);
        assertEquals("[ok ]", heard.toString());
        assertEquals("k1", ClientInfo.clientKey);
        assertEquals("ch9", act.getSharedPreferences(SdkConfig.channelPrefsFile, 0).getString(SdkConfig.channelIdRawKey, null));

        waitFor(server.reports.reports, 1);
        // The device id is filled in asynchronously, so the loop waits until it is no longer empty
        // before it is compared with the ANDROID_ID set above.
        for (int i = 0; i < 250 && DeviceInfo.getInstance(act).deviceId.isEmpty(); i++) {
            idle();
        }
        Map<String, String> report = server.reports.reports.get(0);
        assertEquals("event 1 c1", report.get("report") + " " + report.get("type") + " " + report.get("client_id"));
        assertEquals("aid-42", DeviceInfo.getInstance(act).deviceId);
    }

    @Test
    public void eventLogsAndLifecycleReportsReachTheServerWithTheirValues() throws Exception {
        Bundle role = new Bundle();
        role.putString(XSDK.LOG_KEY_SERVERID, "s7");
        role.putString(XSDK.LOG_KEY_ROLEID, "r1");
        role.putString(XSDK.LOG_KEY_ROLENAME, "剑客");
        XSDK.getInstance().log(act, XSDK.CREATE_ROLE, role);
        XSDK.getInstance().onResume(act);
        XSDK.getInstance().onStop(act);
        XSDK.getInstance().release(act);

        // The four expected reports are the CREATE_ROLE event (type 4) and one lifecycle report
        // each from resume, stop and release. They are keyed by report plus type, so all four keys
        // differ.
        waitFor(server.reports.reports, 4);
        Map<String, String> byType = new HashMap<String, String>();
        for (Map<String, String> report : server.reports.reports) {
            byType.put(report.get("report") + report.get("type"), report.get("serverId") + "/" + report.get("roleId") + "/" + report.get("roleName"));
        }
        assertEquals("s7/r1/剑客", byType.get("event4"));
        assertEquals(4, byType.size());
        // The lifecycle type 4 report carries the server id s7 remembered from the role log, but
        // not the role id or name.
        assertEquals("s7/null/null", byType.get("lifecycle4"));
    }

    @Test
    public void exitDialogConfirmCancelAndNoActivity() {
        XSDK.getInstance().showExitDialog(act, listener);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        XSDK.getInstance().showExitDialog(act, listener);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XSDK.getInstance().showExitDialog(null, listener);
        // The positive button answers "ok " and the negative button "cancel" once the looper has
        // run. A null activity fails at once with -1.
        assertEquals("[ok , cancel, fail -1]", heard.toString());
    }

    @Test
    public void checkUpdateAnswersNewSameBadAndUnreachable() throws Exception {
        // Each check must answer before the next starts. A newer server version answers ok with
        // that version; the app's own versionName gives -3; a non-JSON answer gives -2; an
        // unreachable server gives -1.
        server.reports.setVersion("2.0");
        XSDK.getInstance().checkUpdate(act, listener);
        waitFor(heard, 1);
        server.reports.setVersion(DeviceInfo.getInstance(act).versionName);
        XSDK.getInstance().checkUpdate(act, listener);
        waitFor(heard, 2);
        server.reports.versionAnswer = "<html>busy</html>";
        XSDK.getInstance().checkUpdate(act, listener);
        waitFor(heard, 3);
        // Port 1 on the loopback address has nothing listening, so the connection is refused and
        // the request fails.
        SdkConfig.baseUrl = "http://127.0.0.1:1/";
        XSDK.getInstance().checkUpdate(act, listener);
        waitFor(heard, 4);
        assertEquals("[ok 2.0, fail -3, fail -2, fail -1]", heard.toString());
    }

    @Test
    public void getFileContentReadsFnwebEntriesOfTheApk() throws Exception {
        // Only the META-INF/fnweb_ entries count: "fnweb_cid_123" becomes cid=123, "fnweb_x" has
        // no value part and adds nothing, and a.dex is ignored.
        act.getApplicationInfo().sourceDir = apk("", "META-INF/fnweb_cid_123", "META-INF/fnweb_x", "a.dex").getPath();
        assertEquals("{cid=123}", XSDK.getInstance().getFileContent(act).toString());
    }

    @Test
    public void grantHelperSettlesPendingRequestsOnResume() {
        GrantHelper.PermissionCallback callback = new GrantHelper.PermissionCallback() {
            public void onGranted() {
                heard.add("granted");
            }

            public void onDenied() {
                heard.add("denied");
            }
        };
        // Each request is settled at the next onResume: granted after the grant, denied for the
        // storage permission that was never granted, and granted again for the phone permission
        // already held.
        new GrantHelper().requestPermissions(act, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        XSDK.getInstance().onResume(act);
        new GrantHelper().requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
        XSDK.getInstance().onResume(act);
        new GrantHelper().requestPermissions(act, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        XSDK.getInstance().onResume(act);
        assertEquals("[granted, denied, granted]", heard.toString());
    }
}
