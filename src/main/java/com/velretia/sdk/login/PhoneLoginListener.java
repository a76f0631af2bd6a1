package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login2.PhoneInputPanel;
import com.velretia.sdk.utils.ToastUtils;

/**
 * 手机登录点击后处理输入框检查与获取验证码事件监听器。
 */
class PhoneLoginListener implements PhoneInputPanel.PhoneInputListener {

    final AccountManager presenter;

    /**
     * @param presenter [AccountManager]外部类实例。
     */
    PhoneLoginListener(AccountManager presenter) {
        this.presenter = presenter;
    }

    /**
     * 返回处理。
     */
    @Override
    public void onPhoneBack(PhoneInputPanel phoneInputPanel) {
        // Back goes to the account panel only when viewStack and loginPanel both exist and
        // loginPanel is on top of viewStack. Otherwise the normal back step runs.
        if (presenter.viewStack != null && presenter.loginPanel != null &&
                presenter.viewStack.peek() == presenter.loginPanel)
            presenter.backToLogin();
        else
            presenter.goBack();
    }

    /**
     * 提交按钮点击处理。
     *
     * @param phoneInputPanel PhoneInputPanel实例；
     * @param phone           手机号码。
     */
    @Override
    public void onPhoneSubmit(PhoneInputPanel phoneInputPanel, String phone) {
        // The password is cleared before validation, so it stays empty even when the phone number
        // is rejected.
        presenter.pendingPassword = "";

        presenter.pendingPassword = "";

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(presenter.context, "请输入手机号");
            phoneInputPanel.phoneItem.editText.requestFocus();
            return;
        } else if (!presenter.isValidPhone(phone)) {
            ToastUtils.show(presenter.context, "手机号格式不对");

            phoneInputPanel.phoneItem.editText.requestFocus();
            return;
        }

        // The agreement is checked after the phone number. requestSmsCode runs only when every check
        // passes.
        if (!phoneInputPanel.agreementItem.isChecked()) {
            ToastUtils.show(presenter.context, "请您确认是否同意《Acme用户协议守则》");
            return;
        }

        presenter.requestSmsCode(phone);
    }
}
