/*
 * Renders RealNameDialog on a plain Robolectric activity, with native graphics, and checks which
 * texts and buttons each state shows. State 2 shows the completion, hint and reward texts and
 * hides knowButton; state 1 does the opposite. A PNG of each state is written under target/. Last,
 * each of the four buttons must dismiss the dialog after the dialog is shown again.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameDialogTest {

    /**
     * findViewsWithText collects every view whose text contains the given text, ignoring case.
     * Only the first match is checked, and isShown is true only if that view and all its ancestors
     * are visible.
     */
    private static boolean shown(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    private static void screenshot(View root, String name) throws Exception {
        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File("target").mkdirs();
        // The file name is fixed per state, so each run overwrites the previous run's screenshots.
        FileOutputStream out = new FileOutputStream("target/real_name_dialog_" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void statesMessageAndButtons() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As in the README:
        RealNameDialog dialog = new RealNameDialog(activity);
        dialog.setDefaultName("实名认证");
        dialog.setState(2);
        dialog.setMessage("您未填写真实姓名及身份证号码，无法充值。\n请先完善身份信息。");
        dialog.setCloseHintVisible(true);
        dialog.show();
        // Idling the main looper runs the posted show and layout work, so the visibility checks
        // below see the final state.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getRootView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(root, "完善身份信息") && shown(root, "温馨提示") && shown(root, "实名奖励"));
        assertFalse(dialog.knowButton.isShown());
        screenshot(root, "state2");

        dialog.setState(1);
        dialog.setMessage("您的实名认证信息已认证成功");
        // The state change is made on the dialog while it is showing, so the looper is idled again
        // before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.knowButton.isShown());
        assertFalse(shown(root, "完善身份信息") || shown(root, "温馨提示") || shown(root, "实名奖励"));
        screenshot(root, "state1");

        // The dialog is captured once and shown again before each click, so every one of the four
        // buttons must dismiss this same dialog on its own.
        Dialog shownDialog = ShadowDialog.getLatestDialog();
        for (View button : new View[]{dialog.knowButton, dialog.confirmButton, dialog.completeButton, dialog.closeHintView}) {
            dialog.show();
            button.performClick();
            assertFalse(shownDialog.isShowing());
        }
    }
}
