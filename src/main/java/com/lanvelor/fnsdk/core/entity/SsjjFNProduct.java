/*
 * Plain holder for one purchase: buyer uid, server, price, the game's callback data and the
 * product name, all as public strings.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * 支付商品。price is in whole yuan, as a String.
 */
public class SsjjFNProduct {
    public String uid;
    public String serverId;
    public String price;
    public String callbackInfo;
    public String productName;
}
