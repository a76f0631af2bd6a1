/*
 * Robolectric tests drive the login views through real clicks, text edits and main-looper time,
 * then check button text, enabled state, login type and visibility. The first test covers the
 * verification-code countdown on LoginFormView. The second wires LoginMode to a listener backed by
 * an in-memory account list and walks the saved-account dropdown through select, edit and delete.
 */
package com.velretia.sdk.login2;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velretia.sdk.login.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginViewsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own fully started
     * Activity to use as the views' Context.
     */
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /** After a code is sent the button waits 60 s; a second reset while waiting does not restart it. */
    @Test
    public void verifyButtonCountsDownAndFreesItself() {
        LoginFormView form = new LoginFormView(act);
        View button = form.codeInput.verifyButton;
        form.resetVerification();
        assertFalse(button.isEnabled());
        assertEquals("60秒后重发", ((android.widget.TextView) button).getText().toString());
        // The main looper is paused, so the countdown only ticks when time is advanced here.
        // Advancing 20 s leaves 40 s, and the second reset then shows 40 rather than 60, which
        // proves it did not restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        form.resetVerification();
        assertEquals("40秒后重发", ((android.widget.TextView) button).getText().toString());
        // 41 s is past the remaining 40 s. The final tick has therefore run, re-enabling the
        // button, restoring its label and leaving the code field empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", ((android.widget.TextView) button).getText().toString());
        assertEquals(InputField.STATE_EMPTY, form.codeInput.getState());
    }

    /** Picking a saved account logs in without a password (type 3); editing the name returns to type 1; delete reloads. */
    @Test
    public void loginModeSavedAccountList() {
        // getAccounts returns this same list, and onAccountDeleted removes from it. The dropdown's
        // reload after a delete therefore sees one account.
        final ArrayList<Account> accounts = new ArrayList<Account>();
        accounts.add(account("u1", "alice"));
        accounts.add(account("u2", "bob"));
        final ArrayList<Account> deleted = new ArrayList<Account>();
        LoginMode mode = new LoginMode(act);
        mode.setListener(new LoginMode.LoginPanelListener() {
            public void onPanelBack(LoginMode loginMode) {}
            public void onPanelLoginPressed(LoginMode loginMode, int type) {}
            public void onPanelSubmit(LoginMode loginMode, int type, String username, String password) {}
            public ArrayList getAccounts(LoginMode loginMode) { return accounts; }
            public void onAccountDeleted(LoginMode loginMode, Account account) { deleted.add(account); accounts.remove(account); }
            public void onPanelClose(LoginMode loginMode) {}
        });
        // The arrow opens the dropdown. Each row's child 0 selects the account and child 1 deletes
        // it, as the clicks below rely on.
        mode.usernameItem.arrowButton.performClick();
        ViewGroup list = (ViewGroup) mode.accountDropdown.getView();
        assertEquals(2, list.getChildCount());
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("bob", mode.usernameItem.editText.getText().toString());
        assertEquals(3, mode.type);
        assertEquals(View.GONE, mode.passwordItem.container.getVisibility());
        assertFalse(mode.accountDropdown.isVisible());

        // Any edit to the name after picking a saved account drops back to password login and
        // shows the password row again.
        mode.usernameItem.editText.append("2");
        assertEquals(LoginMode.ACCOUNT_LOGIN, mode.type);
        assertEquals(View.VISIBLE, mode.passwordItem.container.getVisibility());

        // The dropdown is reopened, and the same list view reference is reused. That shows
        // deletion rebuilds rows inside one view rather than replacing it.
        mode.usernameItem.arrowButton.performClick();
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        // assertSame holds because the stored username is the very "alice" literal passed to
        // account().
        assertSame("alice", deleted.get(0).username);
        assertEquals(1, list.getChildCount());
        assertTrue(mode.accountDropdown.isVisible());
    }

    /**
     * Only uid and username are set; every other Account field keeps its default.
     */
    static Account account(String uid, String name) {
        Account account = new Account();
        account.uid = uid;
        account.username = name;
        return account;
    }
}
