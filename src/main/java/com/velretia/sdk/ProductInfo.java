/*
 * Plain holder for one purchase. money is an int, unlike the String price in SsjjFNProduct.
 */
package com.velretia.sdk;

/**
 * 支付商品信息
 */
public class ProductInfo {
    public String productName;
    public int money;
    public String serverId;
    public String callbackInfo;
}
