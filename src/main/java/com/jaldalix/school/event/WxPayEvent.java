/*
 * Event reporting a payment result as a single success flag.
 */
package com.jaldalix.school.event;

/**
 * 微信支付
 */
public class WxPayEvent {
    public boolean success;

    public WxPayEvent(boolean success) {
        this.success = success;
    }
}
