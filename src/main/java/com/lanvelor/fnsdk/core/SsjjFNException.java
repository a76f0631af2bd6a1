/*
 * A checked exception carrying a message, handed to SsjjFNOrderListener.onException when an order
 * id can't be made.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {
    public SsjjFNException(String msg) {
        super(msg);
    }
}
