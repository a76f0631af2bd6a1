package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/**
 * 事件参数
 */
public class SsjjFNParams extends HashMap<String, String> {
}
