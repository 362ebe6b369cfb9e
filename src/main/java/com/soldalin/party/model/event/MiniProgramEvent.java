package com.soldalin.party.model.event;

/**
 * All fields are public and left at defaults until a receiver fills them.
 */
public class MiniProgramEvent { //用于获取回调返回的数据的类

    public String openId;           //用户的openId
    public String transaction;      //支付的回调信息
    public String extMsg;           //传给微信的透传信息
    public int errCode;             //返回码
    public String errStr;           //返回码描述
}
