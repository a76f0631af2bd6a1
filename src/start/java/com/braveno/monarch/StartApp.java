/*
 * Drives the app end to end inside Robolectric. It starts GameApiServer, points every SdkConfig
 * url at it and launches MainActivity, then acts as the game through FNSDK calls and as the user
 * through clicks and typing on the login dialog. Each stage is followed by idle, which lets real
 * background threads finish and runs their posted callbacks on the main looper, and often by shot,
 * which saves a PNG. The dialog helpers always act on the most recently shown CancelDialog, so
 * each step must leave the wanted screen showing before the next label is looked up.
 */
package com.braveno.monarch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.ui.dialog.CancelDialog;
import com.telbedor.fmgdqmmx.R;
import com.velretia.sdk.xwan.FloatView;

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
    /**
     * The screens system property overrides the output folder.
     */
    private final File screens = new File(System.getProperty("screens", "target/screens"));

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, including LogUtil lines, to standard output so the run's
        // log is visible.
        ShadowLog.stream = System.out;
        GameApiServer server = new GameApiServer().start();
        // These are assigned before MainActivity is built, so requests issued while it starts up
        // already use the local server.
        SdkConfig.baseUrl = SdkConfig.baseUrlBackup = SdkConfig.baseUrlCdn = server.url();
        SdkConfig.dcsUrl = SdkConfig.miniAppUrl = server.url();
        SdkConfig.agreementUrl = server.url() + "agreement.html";
        screens.mkdirs();

        // setup runs create, start, postCreate, resume and visible, so the activity is on screen
        // before the first idle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle(3000);
        // The cast selects the View overload, because a bare null would match both shot methods;
        // with no window, only the activity is drawn.
        shot(activity, (View) null, "1-game");

        // The game logs in once FN init has answered; the user allows each permission asked for.
        FNSDK.login(activity);
        // Each round grants the three permissions and then cycles pause and resume, so the
        // activity gets a resume after every grant; three rounds match the three permissions.
        for (int i = 0; i < 3; i++) {
            idle(500);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
            controller.pause().resume();
        }
        idle(1000);
        shot(activity, dialog(), "2-login");

        // The user walks through the login dialog's screens.
        click("手机号登录");
        shot(activity, dialog(), "3-phone-login");
        // This screen has no back control: two back presses cancel, and the game logs in again.
        dialog().onBackPressed();
        dialog().onBackPressed();
        FNSDK.login(activity);
        idle(1000);
        click("账号登录");
        shot(activity, dialog(), "4-account-login");
        click("申请账号");
        shot(activity, dialog(), "5-register");
        click("返回");
        click("返回");
        click("快速注册");
        shot(activity, dialog(), "6-account-register");
        click("手机号注册");
        shot(activity, dialog(), "7-phone-register");
        type("请输入手机号", "13800001234");
        click("我已阅读并同意《用户协议守则》");
        click("获取验证码");
        shot(activity, dialog(), "8-phone-code");
        // The code is read only after the 获取验证码 click and its one-second idle, which give the
        // server time to issue it.
        type("短信验证码", server.login.lastCode());
        type("密码（6-20位字母或数字）", "abc12345");
        click("注册");
        shot(activity, dialog(), "9-result");
        click("进入游戏");
        // The floating window shows after the login; a tap on its icon opens its panel.
        FloatView window = FloatView.getInstance(activity);
        // getLocationInWindow gives the icon's position inside the floating window, and both
        // events land 5 px inside its top-left corner.
        int[] icon = new int[2];
        window.findViewById(R.id.image_xwan_icon).getLocationInWindow(icon);
        // A DOWN and an UP at the same point and the same time are sent straight to the window's
        // touch handling.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon[0] + 5, icon[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, icon[0] + 5, icon[1] + 5, 0));
        // The wait lets the panel's opening run on the main looper before it is drawn.
        idle(600);
        shot(activity, window, "10-float-window");

        // The game reports its progress, then pays: the cashier opens and the user leaves it unpaid.
        FNSDK.logSelectServer("1", "Monarch", "s1");
        FNSDK.logCreateRole("r1", "hero", "s1", "server 1");
        FNSDK.logEnterGame("r1", "hero", "1", "s1", "server 1");
        SsjjFNProduct product = new SsjjFNProduct();
        product.uid = "10001";
        product.serverId = "s1";
        product.price = "6";
        product.productName = "60 gems";
        product.callbackInfo = "cb";
        FNSDK.pay(activity, product, new SsjjFNPayListener() {
            @Override
            public void onSucceed() {
                System.out.println("game: pay succeeded");
            }

            @Override
            public void onFailed(String msg) {
                System.out.println("game: pay failed " + msg);
            }

            @Override
            public void onCancel() {
                System.out.println("game: pay cancelled");
            }
        });
        idle(1000);
        // Robolectric records started activities instead of launching them, so the cashier is
        // taken from that record and answered with RESULT_CANCELED, as if the user backed out of
        // it.
        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("cashier page: " + cashier.getStringExtra("url"));
        shadowOf(activity).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        idle(1000);

        // The user asks to leave the game, then changes his mind.
        FNSDK.showPlatformExitDialog(new SsjjFNExitDialogListener() {
            @Override
            public void onExit() {
                System.out.println("game: exit");
            }

            @Override
            public void onCancel() {
                System.out.println("game: exit cancelled");
            }
        });
        idle(300);
        // getLatestDialog is used instead of dialog() because the exit prompt is an AlertDialog,
        // not a CancelDialog; its negative button is the user's change of mind.
        shot(activity, ShadowDialog.getLatestDialog(), "11-exit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);

        // The game checks what it may call, asks for an update and reads the APK's channel entries.
        System.out.println("game: supports logout " + FNSDK.isSurportFunc(SsjjFNTag.FUNC_logout)
                + ", switchUser " + FNSDK.isSurportFunc("switchUser"));
        // print only echoes each outcome, and the idle below lets the request's thread finish and
        // its callback run.
        XSDK.getInstance().checkUpdate(activity, print("update"));
        System.out.println("game: APK channel entries " + XSDK.getInstance().getFileContent(activity));
        idle(1000);

        // The user logs out, then in again with the account registered above and its password.
        FNSDK.logout(activity);
        FNSDK.login(activity);
        idle(1000);
        click("账号登录");
        // Uses the phone number and password registered earlier, which the server has to remember
        // across the logout.
        type("账号/手机号", "13800001234");
        type("密码", "abc12345");
        click("登录");
        // Out again, then in with an SMS code.
        FNSDK.logout(activity);
        FNSDK.login(activity);
        idle(1000);
        click("手机号登录");
        type("手机号", "13800001234");
        click("获取验证码");
        // As at registration, the code is read only after the request for it has had its idle.
        type("验证码", server.login.lastCode());
        click("立即登录");
        // The game starts again: the stored account logs in by itself. Then the game ends.
        FNSDK.login(activity);
        idle(1000);
        // The listener only prints, and the short idle lets its callback run before the server
        // stops.
        FNSDK.exit(new SsjjFNExitListener() {
            @Override
            public void onCompleted() {
                System.out.println("game: exit completed");
            }
        });
        idle(300);
        // Stopped last, after the final idle has given pending requests their callbacks.
        server.stop();
    }

    /**
     * Listener that prints each outcome with a label, for calls whose result only needs to appear
     * in the output.
     */
    private static SdkListener print(final String what) {
        return new SdkListener() {
            @Override
            public void onSuccess(Bundle data) {
                System.out.println("game: " + what + " succeeded " + data);
            }

            @Override
            public void onFailure(int code, String msg) {
                System.out.println("game: " + what + " failed " + code + " " + msg);
            }

            @Override
            public void onCancel() {
                System.out.println("game: " + what + " cancelled");
            }
        };
    }

    /** The login dialog (the loading tip is a dialog of its own). */
    private static Dialog dialog() {
        // Keeps the last CancelDialog in shown order, so the newest login screen is chosen. It
        // stays null when none is showing, and click and type then throw.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CancelDialog) {
                found = dialog;
            }
        }
        return found;
    }

    private void click(String text) throws InterruptedException {
        // find may return a text view inside a clickable container, so the loop climbs parents
        // until it reaches a clickable view. If the label is not found, view is null and the loop
        // throws.
        View view = find(dialog().getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Every click is followed by a one-second idle, so any request it triggers can answer and
        // the next screen can show.
        idle(1000);
    }

    /**
     * Matching by hint lets empty inputs be found, since they show only their hint; setText fills
     * the field without the keyboard.
     */
    private void type(String hint, String text) {
        ((TextView) find(dialog().getWindow().getDecorView(), hint)).setText(text);
    }

    /** The shown view whose text or hint is the given one. */
    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so labels on screens that exist but are not visible never
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a missing hint into "null", which matches no label.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, and the first visible match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void idle(long millis) throws InterruptedException {
        // Each 100 ms step sleeps 50 ms of real time so background HTTP threads can progress, then
        // advances the main looper by 100 ms so posted callbacks and delayed messages run. For
        // example, idle(1000) takes 10 steps, about 0.5 s of real time and 1 s of looper time.
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void shot(Activity activity, Dialog dialog, String name) throws Exception {
        // A dialog that has already closed falls back to drawing the activity alone.
        shot(activity, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, name);
    }

    /** Draws the activity's window, then the window of a dialog or floating view over it, into a PNG. */
    private void shot(Activity activity, View window, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the size of the activity's decor view; under NATIVE graphics mode,
        // drawing produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Only views attached as windows, whose layout params are WindowManager.LayoutParams, are
        // drawn over the activity; any other view is left out.
        if (window != null && window.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // Lay the window out again for the screen it shows now.
            window.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            // A window placed with left and top gravity is drawn at params.x and params.y, and any
            // other gravity is drawn centered. Example: a 600×400 dialog on a 1080×1920 screen is
            // drawn at (240, 760).
            if (params.gravity == (Gravity.LEFT | Gravity.TOP)) {
                canvas.translate(params.x, params.y);
            } else {
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
        }
        FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"));
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot " + new File(screens, name + ".png"));
    }
}
