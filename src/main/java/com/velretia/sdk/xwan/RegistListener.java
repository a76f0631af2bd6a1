/*
 * Single-method callback that receives an id and a name.
 */
package com.velretia.sdk.xwan;

/**
 * 注册成功回调。
 */
public interface RegistListener {
    void success(String id, String name);
}
