package com.braveno.monarch;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.velretia.sdk.SdkConfig;

import gameapi.GameApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as Android would, against the stand-in game API
 * server, and plays the Unity game's part. Screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File(System.getProperty("screens", "target/screens"));

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameApiServer server = new GameApiServer().start();
        SdkConfig.baseUrl = SdkConfig.baseUrlBackup = SdkConfig.baseUrlCdn = server.url();
        SdkConfig.dcsUrl = SdkConfig.miniAppUrl = server.url();
        SdkConfig.agreementUrl = server.url() + "agreement.html";
        screens.mkdirs();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle(3000);
        shot(activity, null, "1-game");

        // The game logs in once FN init has answered; the user allows each permission asked for.
        FNSDK.login(activity);
        for (int i = 0; i < 3; i++) {
            idle(500);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
            controller.pause().resume();
        }
        idle(1000);
        shot(activity, ShadowDialog.getLatestDialog(), "2-login");
        server.stop();
    }

    private void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Draws the activity's window, then the dialog's window over it, into a PNG. */
    private void shot(Activity activity, Dialog dialog, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot " + new File(screens, name + ".png"));
    }
}
