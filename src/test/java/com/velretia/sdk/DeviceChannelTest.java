/*
 * Checks where DeviceInfo takes its channel id from and how ChannelPrefs stores it. channel()
 * clears the DeviceInfo singleton so each call works the id out again from the current prefs, APK
 * and meta-data. Meta-data alone gives 77 and a cached pref of 55 wins over it. With the cache
 * emptied, the APK's zip comment gives 88, which is also written back to the prefs. The last test
 * checks that login, with both permissions granted, stores the cached device id in the device
 * prefs file.
 */
package com.velretia.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.velretia.sdk.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceChannelTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly set
     * up activity.
     */
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    String channel() throws Exception {
        XsdkCoreTest.resetDeviceInfo();
        return DeviceInfo.getInstance(act).channelId;
    }

    @Test
    public void channelComesFromCacheThenApkSuffixThenMetaData() throws Exception {
        ApplicationInfo appInfo = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo;
        appInfo.metaData.putString(SdkConfig.channelIdExtraKey, "77");
        assertEquals("77", channel());
        ChannelPrefs.putChannelId(act, "55");
        assertEquals("55", channel());

        // An empty cached value does not count as a channel, so resolution moves on to the APK
        // comment.
        ChannelPrefs.putChannelId(act, "");
        appInfo.sourceDir = XsdkCoreTest.apk("{\"channel_id\":\"channel_88\"}", "a.dex").getPath();
        // The zip comment's channel_id "channel_88" gives "88", the part after "channel_".
        assertEquals("88", channel());
        assertEquals("88", ChannelPrefs.getChannelId(act));
    }

    @Test
    public void channelPrefsKeepTheFirstChannelAndTheLatestRawOne() {
        ChannelPrefs.putChannelId(act, "");
        // getChannelId keeps the first value saved, "a", while the raw key holds the latest one,
        // "b".
        ChannelPrefs.saveChannelId(act, "a");
        ChannelPrefs.saveChannelId(act, "null");
        ChannelPrefs.saveChannelId(act, "b");
        assertEquals("a", ChannelPrefs.getChannelId(act));
        assertEquals("b", act.getSharedPreferences(SdkConfig.channelPrefsFile, 0).getString(SdkConfig.channelIdRawKey, null));
    }

    @Test
    public void loginAfterStoragePermissionStoresTheDeviceId() throws Exception {
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XsdkCoreTest.resetDeviceInfo();
        // The fresh instance's cachedDeviceId is set directly, so login has a known id to store.
        DeviceInfo.getInstance(act).cachedDeviceId = "dev-1";
        XSDK.getInstance().login(act, null);
        assertEquals("dev-1", act.getSharedPreferences(SdkConfig.devicePrefsFile, 0).getString(SdkConfig.deviceIdKey, null));
    }
}
