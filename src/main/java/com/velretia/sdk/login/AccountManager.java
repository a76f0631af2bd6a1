/*
 * Runs the account login for one activity. It asks for the phone-state permission, tries an
 * automatic login with the saved current account, and otherwise opens a dialog whose pages it
 * switches through a back stack. Page listeners call back here to validate input and send login,
 * register and SMS requests through send. The response callbacks report to onLoginFailure,
 * onManyLoginFailure or handleResponse. All state lives on the one shared instance, so each login
 * call overwrites the previous activity, listener and store. On success, loggedIn keeps the float
 * view in step with resume and stop.
 */
package com.velretia.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.activity.WebActivity;
import com.velretia.sdk.device.DeviceInfo;
import com.velretia.sdk.grant.GrantHelper;
import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.AccountStore;
import com.velretia.sdk.login.model.BaseCallback;
import com.velretia.sdk.login.view.AccountLoginView;
import com.velretia.sdk.login.view.RegisterView;
import com.velretia.sdk.login.view.ResultView;
import com.velretia.sdk.login2.LoginChooserView;
import com.velretia.sdk.login2.LoginFormView;
import com.velretia.sdk.login2.LoginMode;
import com.velretia.sdk.login2.LoginView;
import com.velretia.sdk.login2.PhoneInputPanel;
import com.velretia.sdk.login2.RegisterPanel;
import com.velretia.sdk.ui.dialog.CancelDialog;
import com.velretia.sdk.utils.ToastUtils;
import com.velretia.sdk.xwan.FloatView;
import com.velretia.sdk.xwan.RegistListener;
import com.velretia.sdk.xwan.StatsReporter;
import com.velretia.xutils.HttpUtils;
import com.velretia.xutils.http.HttpMethod;
import com.velretia.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * 登录流程：权限、自动登录、登录对话框各页面的切换、登录/注册/短信请求及结果处理。
 */
public class AccountManager {
    private static AccountManager instance;

    /**
     * Creates the shared manager on first use; every caller and listener class works on this same
     * object.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    Activity activity;
    Context context;
    /**
     * Main-thread handler used to run page swaps after the current event.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    File storeDir;
    /**
     * Saved accounts, opened anew by each login call under the activity's files directory.
     */
    AccountStore accountStore;
    /**
     * 本次登录的回调：成功、失败和取消都通知它。
     */
    SdkListener loginListener;
    RegistListener registListener;

    /**
     * Set when the user closes the panel, and cleared by login and by every new request.
     */
    boolean cancelled;
    /**
     * True from the start of a manual request until onManualLoginEnd, onManyLoginFailure or reset;
     * isProcessing exposes it.
     */
    boolean busy;
    boolean focusing;
    boolean loggedIn;
    long lastBackTime;
    /**
     * The request in flight, kept so handleResponse can show its password after a registration;
     * cleared on every outcome.
     */
    LoginTask pendingTask;
    String pendingUsername;
    String pendingPassword;

    CancelDialog dialog;
    ProgressDialog loading;
    FrameLayout container;
    LoginView currentView;
    /**
     * 当前页面之下的页面，栈顶在前；返回时弹出。
     */
    final LinkedList<LoginView> viewStack = new LinkedList<LoginView>();
    LoginChooserView rootView;
    LoginMode loginPanel;
    LoginFormView formView;
    AccountLoginView accountLoginView;
    RegisterView registerView;
    PhoneInputPanel phonePanel;
    RegisterPanel registerPanel;
    ResultView resultView;

    /**
     * 一次登录或注册请求。
     */
    class LoginTask {
        int type;
        String username;
        String password;
        String phone;
        String smsCode;
        String verifyCode;
        boolean isRegister;
    }

    /**
     * 服务端应答 {"code","message","result"}。
     */
    class ParsedResult {
        int code;
        String message;
        JSONObject result;

        /**
         * getInt throws when "code" is missing or not a number. A missing message becomes "" and a
         * missing result becomes null.
         */
        ParsedResult(String body) throws JSONException {
            JSONObject json = new JSONObject(body);
            code = json.getInt("code");
            message = json.optString("message");
            result = json.optJSONObject("result");
        }
    }

    /**
     * 应答体为空或不是 JSON 对象（如网关返回的网页）时视为网络问题。
     */
    static boolean isNetworkFailure(String body) {
        // For example, "" and "<html>..." give true, while " {"code":0}" gives false because
        // leading spaces are trimmed first.
        return TextUtils.isEmpty(body) || !body.trim().startsWith("{");
    }

    public void setRegistListener(RegistListener registListener) {
        this.registListener = registListener;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void login(Activity activity, SdkListener listener) {
        this.activity = activity;
        context = activity;
        loginListener = listener;
        cancelled = false;
        // Set up before the permission request, so the store exists whenever connectLogin or a
        // result handler runs.
        storeDir = new File(activity.getFilesDir(), SdkConfig.userPrefsFile);
        accountStore = new AccountStore(storeDir);
        new GrantHelper().requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                new PhonePermissionCallback(this, activity, listener));
    }

    /**
     * 有当前账号时自动登录，否则显示登录对话框。
     */
    void connectLogin(Activity activity, SdkListener listener) {
        Account current = accountStore.getAccount(AccountStore.KEY_CURRENT);
        if (current == null) {
            showDialog();
            return;
        }
        showLoadingTip("自动登录中...");
        RequestParams params = new RequestParams();
        // The saved account's key is sent as "token", and LoginCallback is told this is an
        // automatic attempt.
        params.addQueryStringParameter("token", current.getKey());
        send(SdkConfig.autoLoginPath, params, new LoginCallback(this, true, current, current.username));
    }

    public void logout(SdkListener listener) {
        // The current account is cleared only when logged in, but the listener, if there is one,
        // always hears success.
        if (loggedIn) {
            loggedIn = false;
            accountStore.setAccount(null, AccountStore.KEY_CURRENT);
            FloatView.getInstance(activity).hide();
        }
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    public void onResume() {
        // The float view comes back on resume only while logged in and not hidden by XSDK.
        if (loggedIn && !XSDK.isHideXwan()) {
            FloatView.getInstance(activity).show();
        }
    }

    public void onStop() {
        if (loggedIn) {
            FloatView.getInstance(activity).hide();
        }
    }

    // ---------------- 对话框与页面 ----------------

    void showDialog() {
        // Every page is built anew on each call, so nothing typed in an earlier dialog survives.
        container = new FrameLayout(activity);
        ChooserListener chooserListener = new ChooserListener(this);
        BackClickListener backListener = new BackClickListener(this);
        rootView = new LoginChooserView(activity);
        rootView.setListener(chooserListener);
        loginPanel = new LoginMode(activity);
        loginPanel.setListener(new LoginPanelListener(this));
        // The chooser's listener also handles the panel's phone entry, and one BackClickListener
        // serves all three back buttons.
        loginPanel.phoneEntry.setOnClickListener(chooserListener);
        formView = new LoginFormView(activity);
        formView.setListener(new LoginFormViewListener(this));
        accountLoginView = new AccountLoginView(activity);
        accountLoginView.setListener(new LoginViewListener(this));
        accountLoginView.backButton.setOnClickListener(backListener);
        registerView = new RegisterView(activity);
        registerView.setListener(new RegisterViewListener(this));
        registerView.backButton.setOnClickListener(backListener);
        phonePanel = new PhoneInputPanel(activity);
        phonePanel.setListener(new PhoneLoginListener(this));
        registerPanel = new RegisterPanel(activity);
        registerPanel.setListener(new RegisterFormListener(this));
        registerPanel.backButton.setOnClickListener(backListener);
        resultView = new ResultView(activity);
        resultView.setListener(new ResultViewListener(this));

        // The stack is emptied so the chooser is the bottom page; goBack from the chooser does
        // nothing.
        viewStack.clear();
        currentView = rootView;
        container.addView(rootView);
        dialog = new CancelDialog(activity, container);
        dialog.setOnCancelListener(new DoubleBackExitListener(this));
        dialog.show();
    }

    /**
     * 显示页面：已在栈中时退回到它，否则把当前页面压栈。
     */
    void show(LoginView view) {
        // Example: the stack is [formView, loginPanel, rootView] (top first) and registerPanel is
        // current. show(loginPanel) pops formView, then loginPanel, leaving [rootView], and
        // switches to loginPanel without pushing registerPanel.
        if (view == currentView) {
            return;
        }
        if (viewStack.contains(view)) {
            while (viewStack.pop() != view) {
            }
        } else {
            viewStack.push(currentView);
        }
        switchView(view);
    }

    /**
     * 旧页面淡出，动画结束后由 SwitchViewRunnable 换上新页面。
     */
    void switchView(LoginView view) {
        // currentView changes before the fade ends, so calls made during the 150 ms animation
        // already see the new page.
        LoginView from = currentView;
        currentView = view;
        AnimationEndListener listener = new AnimationEndListener(this, from, view);
        // A page that was never attached has nothing to fade, so the swap is posted and still runs
        // after the current event, as on the animated path.
        if (from.getParent() == null) {
            handler.post(new SwitchViewRunnable(listener));
            return;
        }
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(150);
        out.setAnimationListener(listener);
        from.startAnimation(out);
    }

    void goBack() {
        // poll returns null on an empty stack, so back on the bottom page is ignored.
        LoginView previous = viewStack.poll();
        if (previous != null) {
            switchView(previous);
        }
    }

    /**
     * 回到最近的账号登录页面；栈中没有时显示账号登录面板。
     */
    void backToLogin() {
        // Iterates from the top, so the most recent login page wins, and show pops every page
        // above it.
        for (LoginView view : viewStack) {
            if (view == accountLoginView || view == loginPanel) {
                show(view);
                return;
            }
        }
        showAccountLogin("");
    }

    /**
     * 账号登录面板，用户名预先填好。
     */
    void showAccountLogin(String username) {
        // Mode and name are set even when loginPanel is already current. In that case show returns
        // early and the panel changes in place, without a fade.
        loginPanel.setType(LoginMode.ACCOUNT_LOGIN);
        loginPanel.setUsername(username);
        show(loginPanel);
    }

    /**
     * full 为 true 显示完整注册页，否则为账号注册面板（快速注册）。
     */
    void showRegister(boolean full) {
        if (full) {
            show(registerView);
        } else {
            loginPanel.setType(LoginMode.REGISTER);
            show(loginPanel);
        }
    }

    void showUserAgreement() {
        // The "agreement" tag makes WebActivity load SdkConfig.agreementUrl; no url extra is
        // needed.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("urltag", "agreement");
        context.startActivity(intent);
    }

    /**
     * 关闭登录面板即取消登录。
     */
    void closePanel() {
        // Outstanding callbacks are cancelled first, before state is cleared and before the
        // listener hears onCancel.
        BaseCallback.cancelAll();
        cancelled = true;
        reset();
        dismiss();
        if (loginListener != null) {
            loginListener.onCancel();
        }
    }

    /**
     * Clears request and page state only; loggedIn, the dialog and the page objects are left as
     * they are.
     */
    void reset() {
        busy = false;
        focusing = false;
        pendingTask = null;
        pendingUsername = null;
        pendingPassword = null;
        viewStack.clear();
        hideLoading();
    }

    void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Nulled so that a second dismiss does nothing.
            dialog = null;
        }
    }

    boolean isProcessing() {
        return busy;
    }

    void showLoadingTip(String tip) {
        // At most one progress dialog exists, because any existing one is closed first. It can't
        // be cancelled, so it stays until hideLoading.
        hideLoading();
        loading = new ProgressDialog(activity);
        loading.setMessage(tip);
        loading.setCancelable(false);
        loading.show();
    }

    void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    void showError(String msg) {
        ToastUtils.show(context, msg);
    }

    void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // ---------------- 输入检查 ----------------

    boolean isValidPhone(String phone) {
        // Eleven digits starting with 1: "13800138000" passes, and "1380013800" (ten digits)
        // fails.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    boolean isUsername(String username, int type) {
        // 3 to 20 ASCII letters or digits: "abc" passes, while "ab" and "a_bc" fail.
        return username != null && username.matches("^[A-Za-z0-9]{3,20}$");
    }

    boolean isValidPassword(String password) {
        // 6 to 20 ASCII letters or digits, with no symbols allowed.
        return password != null && password.matches("^[A-Za-z0-9]{6,20}$");
    }

    boolean checkSmsCode(String code) {
        // 4 to 6 digits: "1234" and "123456" pass, and "12345a" fails.
        return code != null && code.matches("^\\d{4,6}$");
    }

    String randomCode(int len) {
        // 32 characters that leave out l, o, 0 and 1. Each position is chosen by nextInt(32), and
        // len 0 gives "".
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    ArrayList getAccountList() {
        return accountStore.getAccounts();
    }

    // ---------------- 请求 ----------------

    private void send(String path, RequestParams params, BaseCallback callback) {
        // Every request carries the device fields. The params are stored on the callback first, so
        // it has them when the response arrives.
        DeviceInfo.getInstance(context).fillParams(params);
        callback.params = params;
        // Every request is a GET with query parameters, sent to SdkConfig.baseUrl plus the path.
        new HttpUtils().send(HttpMethod.GET, SdkConfig.baseUrl + path, params, callback);
    }

    /**
     * 按任务类型发登录或注册请求：1、11 账号密码登录，4、6 注册（6 为手机注册），10 短信验证码登录。
     */
    void execute(LoginTask task) {
        // Kept until handleResponse or a failure handler clears it.
        pendingTask = task;
        busy = true;
        cancelled = false;
        RequestParams params = new RequestParams();
        String path;
        if (task.type == 10) {
            path = SdkConfig.phoneLoginPath;
            params.addQueryStringParameter("phone", task.username);
            params.addQueryStringParameter("code", task.password);
            params.addQueryStringParameter("password", task.verifyCode);
        } else {
            // isRegister sends any type to the register path, not only types 4 and 6.
            boolean register = task.isRegister || task.type == 4 || task.type == 6;
            path = register ? SdkConfig.regPath : SdkConfig.loginPath;
            params.addQueryStringParameter("username", task.username);
            params.addQueryStringParameter("password", task.password);
            if (task.type == 6) {
                params.addQueryStringParameter("phone", task.phone);
                params.addQueryStringParameter("code", task.smsCode);
            }
        }
        // Only the username is known before the reply; auto is false, so this counts as a manual
        // attempt.
        Account account = new Account();
        account.username = task.username;
        send(path, params, new LoggingLoginCallback(this, false, account, task.username));
    }

    /**
     * 用已保存账号的凭据登录（类型3）。
     */
    void loginWithAccount(Account account, boolean auto) {
        // Marks the flow busy just as execute does, so busy covers logins from saved accounts too.
        busy = true;
        cancelled = false;
        showLoadingTip("登录中...");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", account.getKey());
        send(SdkConfig.autoLoginPath, params, new LoginCallback(this, auto, account, account.username));
    }

    /**
     * 获取验证码，留在当前页面（SmsCodeCallback）。
     */
    void sendSmsCode(String phone) {
        sendSms(phone, new SmsCodeCallback(this));
    }

    /**
     * 获取验证码，成功后进入下一页面（PhoneCodeCallback → afterCodeSent）。
     */
    void requestSmsCode(String phone) {
        sendSms(phone, new PhoneCodeCallback(this, phone));
    }

    private void sendSms(String phone, BaseCallback callback) {
        showLoadingTip("获取验证码...");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("phone", phone);
        // The request type follows the page shown now. phonePanel, registerPanel or registerView
        // ask for "reg"; any other page, for example formView, asks for "login".
        boolean register = currentView == phonePanel || currentView == registerPanel || currentView == registerView;
        params.addQueryStringParameter("type", register ? "reg" : "login");
        send(SdkConfig.smsCodePath, params, callback);
    }

    /**
     * 手机号输入页之后填写验证码和密码注册，其他情况进入短信登录页。
     */
    void afterCodeSent(String phone, boolean sent) {
        // currentView is read when the reply arrives. If the user has left phonePanel in the
        // meantime, the phone number goes to formView instead.
        if (currentView == phonePanel) {
            registerPanel.setPhone(phone);
            show(registerPanel);
        } else {
            formView.setUsername(phone);
            show(formView);
            if (sent) {
                // Restarts the verification state only when a code actually went out.
                formView.resetVerification();
            }
        }
    }

    // ---------------- 结果 ----------------

    void onAutoLoginEnd() {
        // Unlike manual login, auto-login never set busy, so only the loading tip is closed.
        hideLoading();
    }

    void onManualLoginEnd() {
        hideLoading();
        busy = false;
    }

    /**
     * 登录失败：提示原因；凭据已失效时清除当前账号；自动登录失败后显示登录对话框。
     */
    void onLoginFailure(Account account, boolean auto, boolean skipRelogin, String text) {
        pendingTask = null;
        // Dropping the current account means the next login call opens the dialog instead of
        // trying the same key again.
        if (skipRelogin) {
            accountStore.setAccount(null, AccountStore.KEY_CURRENT);
        }
        showError(TextUtils.isEmpty(text) ? "登录失败" : text);
        if (auto) {
            // A failed automatic attempt falls back to a freshly built login dialog.
            showDialog();
        }
    }

    /**
     * 登录过于频繁：提示需等待的秒数。
     */
    void onManyLoginFailure(Account account, boolean auto, int seconds, RequestParams params) {
        hideLoading();
        busy = false;
        pendingTask = null;
        // For example, seconds = 30 puts 30 into the wait message. busy and pendingTask are
        // already cleared by this point.
        showError("登录过于频繁，请" + seconds + "秒后再试");
        if (auto) {
            showDialog();
        }
    }

    /**
     * 登录结果：保存为当前账号；新注册的账号先显示结果页，其他直接完成登录。
     */
    boolean handleResponse(int type, JSONObject result, String key) {
        // With no result or no suid, returns false and leaves the account store untouched.
        if (result == null || TextUtils.isEmpty(result.optString("suid"))) {
            return false;
        }
        Bundle data = new Bundle();
        // Keys missing from the reply are stored as "".
        String[] keys = {"access_token", "username", "timestamp", "signStr", "suid", "targetServerId", "verifyToken"};
        for (String k : keys) {
            data.putString(k, result.optString(k));
        }
        Account account = new Account();
        account.uid = result.optString("suid");
        account.username = result.optString("username");
        // Falls back to the key argument when the reply has no access_token.
        account.token = result.optString("access_token", key);
        accountStore.save(account);
        // Saved and made current, so the next login call logs in with it automatically.
        accountStore.setAccount(account, AccountStore.KEY_CURRENT);

        // Taken before clearing, for the password shown below.
        LoginTask task = pendingTask;
        pendingTask = null;
        // A missing "reg" reads as 0, so only an explicit 1 counts as a new registration.
        if (result.optInt("reg") != 1) {
            handleLoginSuccess(data);
            return true;
        }
        if (registListener != null) {
            registListener.success(account.uid, account.username);
        }
        StatsReporter.report(context, StatsReporter.registType);
        // pendingPassword wins, then the task's password, and otherwise "".
        String password = !TextUtils.isEmpty(pendingPassword) ? pendingPassword : task != null ? task.password : "";
        resultView.setResult("注册成功\n账号：" + account.username + "\n密码：" + password + "\n请牢记您的账号和密码", data);
        // loginListener is not called here; the dialog stays open on the result page.
        show(resultView);
        return true;
    }

    void handleLoginSuccess(Bundle data) {
        // reset and dismiss come first, and loggedIn is set before the listener runs, so the
        // listener already sees isLoggedIn() as true.
        reset();
        dismiss();
        loggedIn = true;
        if (loginListener != null) {
            loginListener.onSuccess(data);
        }
        if (!XSDK.isHideXwan()) {
            FloatView.getInstance(activity).show();
        }
    }
}
