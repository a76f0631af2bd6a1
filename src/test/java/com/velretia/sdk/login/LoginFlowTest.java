/*
 * Drives AccountManager's login dialog screen by screen against a local GameApiServer that holds
 * accounts, tokens, SMS codes and the requests it received. setUp points the SdkConfig URLs and
 * StatsReporter's private static baseUrl at the server and clears the AccountManager singleton, so
 * each test starts with no dialog and no state. login() opens the dialog with both permissions
 * allowed; tap() clicks the control showing a text on the current screen and then calls settle().
 * heard records logins, logouts, failures, cancels and registrations in order. The last two tests
 * call LoginCallback and PhoneCodeCallback directly with made-up answers and check the toast each
 * code gives.
 */
package com.velretia.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.AccountStore;
import com.velretia.sdk.xwan.FloatView;
import com.velretia.sdk.xwan.RegistListener;
import com.velretia.sdk.xwan.StatsReporter;
import com.velretia.xutils.http.ResponseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameapi.GameApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    GameApiServer server;
    Activity act;
    AccountManager am;
    final List<String> heard = new ArrayList<String>();
    final SdkListener listener = new SdkListener() {
        public void onSuccess(Bundle bundle) {
            // A successful login is recorded as name, suid, number of bundle keys and whether
            // verifyToken is non-empty, for example "alice1 10001 7 true"; a null bundle is
            // recorded as a logout.
            heard.add(bundle == null ? "logout" : bundle.getString("username") + " " + bundle.getString("suid") + " "
                    + bundle.keySet().size() + " " + !bundle.getString("verifyToken").isEmpty());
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
        // baseUrl is a private static field of StatsReporter, so reflection is the only way to
        // point it at the server.
        Field url = StatsReporter.class.getDeclaredField("baseUrl");
        url.setAccessible(true);
        url.set(null, server.url());
        // Clearing the static instance gives every test a new AccountManager, so no dialog,
        // account store or flags carry over from an earlier test.
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        am = AccountManager.getInstance();
        am.setRegistListener(new RegistListener() {
            public void success(String id, String name) {
                heard.add("reg " + name);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game's login call, with the user allowing both permissions. */
    void login() {
        // Permissions are granted after login has asked for them, and onResume then lets the SDK
        // check them again.
        XSDK.getInstance().login(act, listener);
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XSDK.getInstance().onResume(act);
        settle();
    }

    /** Runs the main looper until no request is pending, then lets the screen switch finish. */
    void settle() {
        // Each of up to 250 rounds advances the looper clock by 100 ms. The loop stops once
        // am.loading is null, meaning no request is pending, and otherwise sleeps so network
        // threads can answer.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (am.loading == null) {
                break;
            }
            sleep();
        }
        // The final 500 ms of looper time lets the fade-out finish, so the next screen is attached
        // and current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static View find(View v, String text) {
        // The search is depth first and returns the first match. Hidden subtrees are skipped and
        // EditTexts never match, so a typed "alice1" is not mistaken for the list row "alice1".
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the control showing this text on the screen in front. */
    void tap(String text) {
        View v = find(am.currentView, text);
        // Labels usually sit inside a clickable row or button, so the walk climbs to the nearest
        // clickable ancestor.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static void type(TextView field, String text) {
        field.setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void accountLoginOnBothScreensThenLogout() {
        server.login.addAccount("alice1", "secret1");
        login();
        assertSame(am.rootView, am.currentView);
        tap("账号登录");
        type(am.accountLoginView.userInput.editText, "alice1");
        type(am.accountLoginView.passwordInput.editText, "secret1");
        tap("登录");
        assertEquals("[alice1 10001 7 true]", heard.toString());
        assertTrue(am.isLoggedIn());
        assertNull(am.dialog);
        FloatView window = FloatView.getInstance(act);
        assertEquals(View.VISIBLE, window.getVisibility());
        // The floating window hides on onStop and shows again on onResume, and logout hides it.
        XSDK.getInstance().onStop(act);
        assertEquals(View.GONE, window.getVisibility());
        XSDK.getInstance().onResume(act);
        assertEquals(View.VISIBLE, window.getVisibility());

        XSDK.getInstance().logout(act, listener);
        assertTrue(!am.isLoggedIn() && heard.contains("logout"));
        assertEquals(View.GONE, window.getVisibility());

        // name without password on the account screen → the LoginMode panel, type 1
        login();
        tap("账号登录");
        type(am.accountLoginView.userInput.editText, "alice1");
        tap("登录");
        assertSame(am.loginPanel, am.currentView);
        assertEquals("alice1", am.loginPanel.usernameItem.editText.getText().toString());
        assertTrue(am.loginPanel.usernameItem.editText.isFocused() && !am.focusing);
        type(am.loginPanel.passwordItem.editText, "secret1");
        tap("登录");
        assertEquals("alice1 10001 7 true", heard.get(2));
        // Index 1 is the second password login, made from loginPanel, and it must also send
        // client_id.
        assertTrue(server.requests("oauth2/login").get(1).params.containsKey("client_id"));
    }

    @Test
    public void wrongPasswordStaysThenBusyWait() {
        server.login.addAccount("bob123", "secret1");
        login();
        tap("账号登录");
        type(am.accountLoginView.userInput.editText, "bob123");
        type(am.accountLoginView.passwordInput.editText, "wrong12");
        // Three wrong passwords each show the 403 text and keep the account screen. The fourth try
        // is refused with the 30-second wait text, nothing reaches the game and busy is cleared
        // again.
        for (int i = 0; i < 3; i++) {
            tap("登录");
            assertEquals("访问失败，请重新登录 403", toast());
        }
        assertSame(am.accountLoginView, am.currentView);
        tap("登录");
        assertEquals("登录过于频繁，请30秒后再试", toast());
        assertTrue(heard.isEmpty() && !am.busy);
    }

    @Test
    public void autoLoginSavedAccountAndExpiredToken() {
        server.login.addAccount("alice1", "secret1");
        login();
        tap("账号登录");
        type(am.accountLoginView.userInput.editText, "alice1");
        type(am.accountLoginView.passwordInput.editText, "secret1");
        tap("登录");

        // The current account saved by the first login is used again without the dialog: exactly
        // one auto_login request and a second success.
        login(); // the stored current account logs in by itself
        assertEquals(1, server.requests("service/user/auto_login").size());
        assertEquals(2, heard.size());
        assertNull(am.dialog);

        // after a logout: the saved account picked in the panel's list (type 3)
        XSDK.getInstance().logout(act, listener);
        login();
        tap("账号登录");
        type(am.accountLoginView.userInput.editText, "alice1");
        tap("登录");
        // The arrow opens the saved-account list, and picking alice1 from it sets the panel type
        // to 3.
        am.loginPanel.usernameItem.arrowButton.performClick();
        tap("alice1");
        assertEquals(3, am.loginPanel.type);
        tap("登录");
        assertEquals("alice1 10001 7 true", heard.get(3));

        server.login.expireTokens();
        // With tokens expired, auto login gets 401: the expired-login text is shown, the saved
        // current account is removed, and the dialog opens on its root screen.
        login(); // 401 → its text, the current account is dropped, the dialog instead
        assertEquals("登录信息已过期，请重新登录", toast());
        assertSame(am.rootView, am.currentView);
        assertNull(am.accountStore.getAccount(AccountStore.KEY_CURRENT));
    }

    @Test
    public void smsCodeLogin() {
        login();
        tap("账号登录");
        type(am.accountLoginView.userInput.editText, "13800000001");
        // A phone number with no password makes the SDK request a code and open the code form, so
        // pressing verify again straight away is refused with the rate-limit text.
        tap("登录"); // a phone without password asks for a code, then the code form
        assertSame(am.formView, am.currentView);
        assertEquals("13800000001", am.formView.userInput.editText.getText().toString());
        am.formView.codeInput.verifyButton.performClick();
        settle();
        assertEquals("请求验证码太频繁，请稍后", toast());
        // lastCode returns the code the server issued for the request above.
        type(am.formView.codeInput.editText, server.login.lastCode());
        tap("立即登录");
        // An unknown phone number makes a new account: the result screen appears, the registration
        // is heard first and the login second.
        assertSame(am.resultView, am.currentView); // a new phone account was made
        tap("进入游戏");
        assertEquals("[reg 13800000001, 13800000001 10001 7 true]", heard.toString());
    }

    @Test
    public void registrations() {
        server.login.addAccount("taken1", "secret1");
        login();
        tap("账号登录");
        tap("申请账号");
        type(am.registerView.userInput.editText, "carol1");
        type(am.registerView.passwordInput.editText, "secret1");
        // Without the agreement box no request is made and only a toast appears; once it is
        // checked exactly one registration request reaches the server.
        tap("注册");
        assertEquals("请您确认是否同意《用户协议守则》", toast());
        am.registerView.agreementCheck.setChecked(true);
        tap("注册");
        tap("进入游戏");
        assertEquals("[reg carol1, carol1 10002 7 true]", heard.toString());
        assertEquals(1, server.requests("gad_1/user/qszzreg").size());

        XSDK.getInstance().logout(act, listener);
        login();
        tap("快速注册"); // LoginMode REGISTER
        type(am.loginPanel.usernameItem.editText, "taken1");
        type(am.loginPanel.passwordItem.editText, "secret1");
        am.loginPanel.agreementItem.setChecked(true);
        tap("注册");
        // taken1 already exists, so the server answers 400 and its text is shown.
        assertEquals("错误请求，请重新登录 400", toast());

        tap("手机号注册"); // PhoneInputPanel → RegisterPanel
        type(am.phonePanel.phoneItem.editText, "13900000002");
        am.phonePanel.agreementItem.setChecked(true);
        tap("获取验证码");
        // After the code is requested, the phone panel hands over to registerPanel, where the code
        // and password finish the registration.
        assertSame(am.registerPanel, am.currentView);
        type(am.registerPanel.smsCodeItem.editText, server.login.lastCode());
        type(am.registerPanel.passwordItem.editText, "secret2");
        tap("注册");
        tap("进入游戏");
        assertEquals("13900000002 10003 7 true", heard.get(heard.size() - 1));
        assertTrue(heard.contains("reg 13900000002"));
    }

    @Test
    public void accountListPickAndDeleteClearsCurrent() {
        // The store uses the same file as the SDK, so the accounts saved here appear in the
        // dialog. Each uid is the last four digits of its number.
        AccountStore store = new AccountStore(new java.io.File(act.getFilesDir(), SdkConfig.userPrefsFile));
        for (String phone : new String[]{"13800000002", "13800000001"}) {
            Account account = new Account();
            account.uid = phone.substring(7);
            account.username = phone;
            store.save(account);
        }
        login();
        tap("手机号登录"); // the form shows the first saved phone
        // 13800000001 was saved last and is shown, and list position 1 holds 13800000002, so the
        // list puts the most recently saved account first.
        assertEquals("13800000001", am.formView.userInput.editText.getText().toString());
        am.formView.userInput.arrowButton.performClick();
        ListView list = findList(am.formView);
        assertEquals(2, list.getCount());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("13800000002", am.formView.userInput.editText.getText().toString());

        // The account at index 0, 13800000001, is made current before deleting. Each row's second
        // child is its delete control.
        store.setAccount((Account) store.getAccounts().get(0), AccountStore.KEY_CURRENT);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        row.getChildAt(1).performClick(); // deleting another account keeps the current one
        assertEquals("13800000001", store.getAccount(AccountStore.KEY_CURRENT).username);
        row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Deleting the current account empties the list and also clears the current account key.
        row.getChildAt(1).performClick(); // deleting the current one clears it
        assertEquals(0, store.getAccounts().size());
        assertNull(store.getAccount(AccountStore.KEY_CURRENT));
    }

    @Test
    public void dropdownDeleteForgetsTheAccountOnBothScreens() {
        AccountStore store = new AccountStore(new java.io.File(act.getFilesDir(), SdkConfig.userPrefsFile));
        for (String name : new String[]{"alice1", "bob123"}) {
            Account account = new Account();
            account.uid = name;
            account.username = name;
            store.save(account);
        }
        login();
        tap("账号登录");
        am.accountLoginView.userInput.arrowButton.performClick();
        ((ViewGroup) find(am.currentView, "alice1").getParent()).getChildAt(1).performClick();
        tap("申请账号");
        am.registerView.userInput.arrowButton.performClick();
        ((ViewGroup) find(am.currentView, "bob123").getParent()).getChildAt(1).performClick();
        assertEquals(0, store.getAccounts().size());
    }

    static ListView findList(View v) {
        // The search stops going down at the first ListView it reaches and returns null when none
        // is found.
        for (int i = 0; !(v instanceof ListView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    @Test
    public void backAndDoubleBackCancel() {
        login();
        tap("账号登录");
        // The container swaps its child only after the fade-out, and going back leaves exactly one
        // child, the root screen.
        assertSame(am.accountLoginView, am.container.getChildAt(0)); // switched after the fade-out
        tap("返回");
        assertSame(am.rootView, am.currentView);
        assertSame(am.rootView, am.container.getChildAt(0));
        assertEquals(1, am.container.getChildCount());
        // The first back press on the root screen reports nothing; the second cancels the login,
        // clears the dialog and sets cancelled.
        am.dialog.onBackPressed();
        assertTrue(heard.isEmpty());
        am.dialog.onBackPressed();
        assertEquals("[cancel]", heard.toString());
        assertNull(am.dialog);
        assertTrue(am.cancelled);
    }

    @Test
    public void deniedPhonePermission() {
        // No permission is granted, so the check at onResume fails with code 0, shows a toast
        // naming the phone permission and opens no dialog.
        XSDK.getInstance().login(act, listener);
        XSDK.getInstance().onResume(act);
        assertEquals("[fail 0]", heard.toString());
        assertTrue(toast().contains("\"电话\"权限"));
        assertNull(am.dialog);
    }

    @Test
    public void loginAnswerCodes() {
        // login() is not called here, so the context and account store LoginCallback needs are set
        // directly.
        am.context = act;
        am.accountStore = new AccountStore(act.getFilesDir());
        // Codes and texts are paired by index. Only 404 adds its code to a fixed text, the unknown
        // 402 gets the general failure text, and the "(9)" message is not used while result is an
        // array.
        String[] codes = {"400", "401", "403", "404", "405", "406", "402"};
        String[] texts = {"错误请求，请重新登录 400", "登录信息已过期，请重新登录", "访问失败，请重新登录 403",
                "登录信息已过期，请重新登录 404", "您已修改密码，请重新登录", "登录繁忙，请您稍后再尝试登录", "登录失败"};
        Account account = new Account();
        for (int i = 0; i < codes.length; i++) {
            new LoginCallback(am, false, account, "u").onSuccess(
                    new ResponseInfo("{\"code\":" + codes[i] + ",\"message\":\"(9)\",\"result\":[]}"));
            assertEquals(texts[i], toast());
        }
        // With result as an object, code 406 takes the number inside the parentheses, so "请(9)秒"
        // gives the text with 9 seconds.
        new LoginCallback(am, false, account, "u").onSuccess(new ResponseInfo("{\"code\":406,\"message\":\"请(9)秒\",\"result\":{}}"));
        assertEquals("登录过于频繁，请9秒后再试", toast());
    }

    @Test
    public void smsAnswerCodes() {
        am.context = act;
        // Codes -1, -2, -4 and -5 have fixed texts. -4 with a message shows that message instead,
        // the unknown code 7 gives the unknown-error text, and a body that is not JSON gives the
        // general failure text.
        String[] bodies = {"{\"code\":-1}", "{\"code\":-2}", "{\"code\":-4}", "{\"code\":-5,\"message\":\"{}\"}",
                "{\"code\":7}", "{\"code\":-4,\"message\":\"运营商故障\"}", "<html>"};
        String[] texts = {"手机号格式错误", "请求频率限制", "短信发送失败", "该手机号已被注册", "获取验证失败：未知错误",
                "运营商故障", "获取验证码失败"};
        for (int i = 0; i < bodies.length; i++) {
            new PhoneCodeCallback(am, "13800000001").onSuccess(new ResponseInfo(bodies[i]));
            assertEquals(texts[i], toast());
        }
    }
}
