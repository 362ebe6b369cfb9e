/*
 * A marker event with no fields; receivers act on its type alone, as it carries no data.
 */
package com.soldalin.party.model.event;

/**
 * 刷新登录后导航界面
 */
public class RefreshLoginViewEvent {
    public RefreshLoginViewEvent() {
    }
}
