/*
 * Plain holder for a saved account; getKey returns the token field.
 */
package com.velretia.sdk.login.model;

/**
 * 保存的账号：uid、用户名和自动登录用的令牌
 */
public class Account {
    public String uid;
    public String username;
    public String token;

    /**
     * 自动登录的凭据
     */
    public String getKey() {
        return token;
    }
}
