/*
 * Plain holder for the logged-in user; SsjjFNUserListenerImpl copies it into an FNParam.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * 登录用户。ext is a JSON string.
 */
public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
