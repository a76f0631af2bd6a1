package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login2.RegisterPanel;
import com.velretia.sdk.utils.SmsSender;
import com.velretia.sdk.utils.ToastUtils;

/**
 * 手机注册面板监听器。
 */
class RegisterFormListener implements RegisterPanel.RegisterPanelListener {

    final AccountManager presenter;

    /**
     * @param presenter [AccountManager]外部类实例。
     */
    RegisterFormListener(AccountManager presenter) {
        this.presenter = presenter;
    }

    /**
     * 提交处理。
     *
     * @param registerPanel 填写界面实例；
     * @param phone         输入手机号码；
     * @param password      输入密码；
     * @param smsCode       输入的短信验证码。
     */
    @Override
    public void onRegisterSubmit(RegisterPanel registerPanel, String phone, String password, String smsCode) {
        // Checks run phone, then SMS code, then password, and the first failure returns without
        // registering. Phone failures move no focus; the other checks focus their own field.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(presenter.context, "手机号为空");
            return;
        } else if (!presenter.isValidPhone(phone)) {
            ToastUtils.show(presenter.context, "手机号格式不对");

            return;
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(presenter.context, "请输入短信验证码");
            registerPanel.smsCodeItem.editText.requestFocus();
            return;
        } else if (!presenter.checkSmsCode(smsCode)) {
            ToastUtils.show(presenter.context, "短信验证码格式不对");

            registerPanel.smsCodeItem.editText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(presenter.context, "请输入密码");
            registerPanel.passwordItem.editText.requestFocus();
            return;
        } else if (!presenter.isValidPassword(password)) {
            ToastUtils.show(presenter.context, "密码格式不对\n请输入6-20字母或数字");
            registerPanel.passwordItem.editText.requestFocus();
            return;
        }

        AccountManager.LoginTask task = presenter.new LoginTask();
        // Type 6 is used for phone registration, and the phone number doubles as the username.
        task.type = 6;
        task.username = phone;
        task.phone = phone;
        task.password = password;
        task.smsCode = smsCode;

        // Registration starts before the progress text is shown.
        presenter.execute(task);
        presenter.showLoadingTip("注册中...");
    }

    /**
     * 短信验证码处理：需要手动发送短信时调用系统短信发送，否则请求发送验证码。
     *
     * @param registerPanel 填写界面实例；
     * @param phone         手机号码；
     * @param smsNumber     短信的目标号码；
     * @param smsBody       短信内容；
     * @param sendByUser    是否由用户发送短信。
     */
    @Override
    public void onSmsSendResult(RegisterPanel registerPanel, String phone, String smsNumber, String smsBody, boolean sendByUser) {
        // When sendByUser is true, the system SMS is sent with smsNumber and smsBody as given. If either
        // is empty, or the send returns false, the user is asked to send it by hand. Without a
        // context nothing is shown. When sendByUser is false, a code is requested through sendSmsCode
        // instead.
        if (sendByUser) {
            if (!TextUtils.isEmpty(smsNumber) && !TextUtils.isEmpty(smsBody)) {
                if (presenter.context != null) {
                    if (!SmsSender.send(presenter.context, smsNumber, smsBody))
                        ToastUtils.show(presenter.context, "请手动发送短信");
                }
            } else {
                if (presenter.context != null)
                    ToastUtils.show(presenter.context, "请手动发送短信");
            }
        } else {
            presenter.sendSmsCode(phone);
        }
    }
}
