/*
 * Robolectric tests for the game's own startup and for the activity methods the game calls. The
 * first test checks that starting the application sets the GDT action app id to
 * FNConfigYiXiu.userActionSetId and gives Bugly the channel from the manifest. The second test
 * builds a resumed MainActivity and drives four methods: loadAsset, loadDrawable, getPhoneInfo
 * with the phone permission taken away, and joinQQGroup with no app able to answer the intent.
 */
package com.braveno.monarch;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;

import com.lanvelor.fnsdk.platform.FNConfigYiXiu;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void appStartSetsUpGdtAndBuglyWithTheManifestChannel() {
        // Robolectric creates the manifest's application class before the test runs, so this check
        // shows MainApplication is the declared class and its startup code has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(FNConfigYiXiu.userActionSetId, GDTAction.appId);
        assertEquals("YOUR_PLAT_CHANNEL", CrashReport.getAppChannel());
    }

    @Test
    public void gameCallsReadAssetsDrawablesPhoneAndQq() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        byte[] asset = activity.loadAsset("base_login_icon_code.png");
        // Decoding the bytes shows that loadAsset returns a complete image file; the next line
        // shows that a missing asset gives null rather than an exception.
        assertNotNull(BitmapFactory.decodeByteArray(asset, 0, asset.length));
        assertNull(activity.loadAsset("no_such_file.png"));

        byte[] png = activity.loadDrawable("login_icon_account");
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));

        // The user has not allowed the phone permission.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and cannot remove an element.
        List<String> granted = new ArrayList<String>(Arrays.asList(info.requestedPermissions));
        granted.remove(Manifest.permission.READ_PHONE_STATE);
        // The package info is Robolectric's own mutable copy, so the shorter permission array is
        // what the activity's next permission check sees.
        info.requestedPermissions = granted.toArray(new String[0]);
        assertEquals("Permission denied", activity.getPhoneInfo());

        // Without QQ installed nothing answers the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(activity.joinQQGroup("key"));
    }
}
