/*
 * Gson model for an identity review result: an int status, a rejection reason, ID number, name and
 * the URLs of three ID photos. Note that idCard is read from the lowercase JSON key "idcard".
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class AuditInfo {
    // 审核状态
    @SerializedName("auditStatus")
    public int auditStatus;
    // 审核不通过原因
    @SerializedName("auditTip")
    public String auditTip;
    // 身份证号
    @SerializedName("idcard")
    public String idCard;
    // 姓名
    @SerializedName("name")
    public String name;
    // 手持身份证照片地址
    @SerializedName("knownUrl")
    public String knownUrl;
    // 身份证正面照片地址
    @SerializedName("positiveUrl")
    public String positiveUrl;
    // 身份证反面照片地址
    @SerializedName("negativeUrl")
    public String negativeUrl;


}
