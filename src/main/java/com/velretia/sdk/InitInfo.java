/*
 * Plain holder for the client id, key and channel.
 */
package com.velretia.sdk;

/**
 * 初始化参数
 */
public class InitInfo {
    public String clientId;
    public String clientKey;
    public String channel;
}
