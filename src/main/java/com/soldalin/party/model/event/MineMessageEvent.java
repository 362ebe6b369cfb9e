/*
 * A marker event with no fields; posting one signals a refresh of the message count.
 */
package com.soldalin.party.model.event;

public class MineMessageEvent {
    public MineMessageEvent(){
        //默认刷新消息数量
    }
}
