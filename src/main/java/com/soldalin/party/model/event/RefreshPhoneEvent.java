/*
 * A marker event with no fields; its type is the whole message, with nothing attached.
 */
package com.soldalin.party.model.event;

/**
 * 绑定第三方代入手机号码事件
 */
public class RefreshPhoneEvent {
    public RefreshPhoneEvent() {
    }
}
