/*
 * Extends the Unity player activity with helpers the game side can call: reading an asset's bytes,
 * PNG-encoding a drawable resource, reading two system properties, building a phone-state string
 * and opening a group-join link. It also wires the FN SDK into the activity lifecycle. onCreate
 * must run before loadAsset, because it stores the AssetManager that loadAsset reads, and it
 * initialises the SDK once with the activity itself. Each lifecycle override calls super first and
 * then passes the same event to FNSDK, and onNewIntent and onActivityResult pass their arguments
 * on the same way.
 */
package com.braveno.monarch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.unity.sdk.FNSDKUnity;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Null until onCreate assigns it, so loadAsset cannot be used before the activity is created.
     */
    protected AssetManager mAssetManager;

    /**
     * Returns the named asset's full contents. If open fails, the error is logged and readBytes
     * receives null, so the caller gets null rather than an exception.
     */
    public byte[] loadAsset(String filename) {
        InputStream is = null;
        try {
            is = mAssetManager.open(filename);
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
        }
        return readBytes(is);
    }

    /**
     * Looks the name up as a drawable resource entry in this package, so the name has no file
     * extension. It then re-encodes that drawable's bitmap as PNG. The cast requires a bitmap
     * drawable, and PNG is lossless, so the quality argument of 100 has no effect.
     */
    public byte[] loadDrawable(String filename) {
        int resId = getResources().getIdentifier(filename, "drawable", getPackageName());
        BitmapDrawable loadedDrawable = (BitmapDrawable) getDrawable(resId);
        Bitmap bmp = loadedDrawable.getBitmap();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, buffer);
        return buffer.toByteArray();
    }

    /**
     * Both property readers delegate to getSystemProperty, so each returns the first line getprop
     * prints for its key, or "" if the command cannot be run.
     */
    public static String getCPUName() {
        return getSystemProperty("ro.board.platform");
    }

    public static String getCPUAlterName() {
        return getSystemProperty("ro.hardware.alter");
    }

    /**
     * Runs the getprop shell command for one key and returns its first output line; if the command
     * prints nothing, readLine gives null and that null is returned. Any exception while starting
     * or reading yields "". The finally block closes the reader and destroys the child process on
     * every path, including that early return.
     */
    private static String getSystemProperty(String name) {
        String line;
        BufferedReader input = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = input.readLine();
        } catch (Exception ex) {
            return "";
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, ex.getMessage());
            }
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
     * streams. A null stream gives null. An I/O error partway through is logged, and the bytes
     * copied so far are returned.
     */
    private static byte[] readBytes(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = is.read(buffer)) != -1) {
                byteStream.write(buffer, 0, read);
            }
            byteStream.close();
            is.close();
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
        }
        return byteStream.toByteArray();
    }

    /**
     * Joins five telephony values with '|' in this order: line number, device id, SIM serial,
     * subscriber id and SIM state as its int code. It does this only when READ_PHONE_STATE is
     * granted to this package; a null value appears as "null" through string concatenation.
     * Otherwise it returns the literal "Permission denied", which callers must recognise.
     */
    public String getPhoneInfo() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        PackageManager pm = getPackageManager();
        int permission = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return tm.getLine1Number() + "|" + tm.getDeviceId() + "|" + tm.getSimSerialNumber()
                    + "|" + tm.getSubscriberId() + "|" + tm.getSimState();
        }
        return "Permission denied";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for loadAsset.
        mAssetManager = this.getAssets();
        initFNSDK();
    }

    /**
     * Hands this activity to the SDK's Unity bridge under the key "activity". The callback calls
     * FNCode.isSucc on the result code and ignores what it returns.
     */
    private void initFNSDK() {
        FNParam params = new FNParam();
        params.putObj("activity", this);
        FNSDKUnity.init(params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                FNCode.isSucc(code);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //传递新的Intent
        FNSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //传递访问结果
        FNSDK.onActivityResult(requestCode, resultCode, data);
    }

    //qq交流群
    public boolean joinQQGroup(String key) {
        // Appends the key to a fixed custom-scheme URI that wraps a URL-encoded web link, then
        // asks the system to open it. A true result only means the intent was dispatched.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Activity生命周期回调接口
        FNSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //Activity生命周期回调接口
        FNSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Activity生命周期回调接口
        FNSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Activity生命周期回调接口
        FNSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Activity生命周期回调接口
        FNSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Activity生命周期回调接口
        FNSDK.onDestroy();
    }

    /**
     * Log tag for every error logged in this class.
     */
    public static final String TAG = "Artopia";
    public static final String GAME_MANAGER = "GameManager";
}
