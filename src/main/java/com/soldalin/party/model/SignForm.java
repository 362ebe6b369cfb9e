/*
 * Describes one field of a sign-up form as sent by the server, plus state filled in on the client.
 * The numeric type maps to the Type enum and the v string maps to the V enum, and both lookups
 * return null for unknown values. value, convertType and selectTagSet carry no SerializedName and
 * are set by client code.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 *
 * @Description: 报名表单
 */

public class SignForm implements Serializable {

    public static final int RENDER_DEFAULT = 0;

    public static final int RENDER_OTHER = 1;

    /**
     * 字段名称
     */
    @SerializedName("name")
    public String name;

    /**
     * Holds a raw code from 100 to 700; getType turns it into a Type.
     */
    @SerializedName("type")
    public int type;

    /**
     * 是否必备,0 否，1是,
     */
    @SerializedName("need")
    public int need;

    /**
     * 对该字段的提示信息
     */
    @SerializedName("tip")
    public String tip;
    /**
     * 显示效果，0 默认，1其他
     */
    @SerializedName("render")
    public int render = RENDER_DEFAULT;

    /**
     * 验证表达式
     */
    @SerializedName("v")
    public String v;

    /**
     * 字段自定义的所有数据（RadioButton和CheckBox共用）
     */
    @SerializedName("data")
    public List<String> data;

    @SerializedName("label")
    public String label;

    /**
     * 输入的字段结果
     */
    public String value;

    /**
     * 转换类型
     */
    public Type convertType;

    /**
     * 记录选中的tag
     */
    public Set<Integer> selectTagSet;


    /**
     * Matches only the RatioGroup and CheckBoxGroup layouts; a null convertType gives false.
     */
    public boolean isCheckOrRatioView() {
        return convertType != null && (convertType == Type.RatioGroup || convertType == Type.CheckBoxGroup);
    }

    public V getV() {
        return V.getV(v);
    }

    public Type getType(){
        return Type.getType(this.type);                                                     
    }

    /**
     * Returns true only when convertType is one of the two text types and equals the argument;
     * passing Date, for example, is always false.
     */
    public boolean isTextView(Type type) {
        return convertType != null && (convertType == Type.TextViewMultiple || convertType == Type.TextViewSingle) 
                && type == convertType;
    }

    public boolean isNeed() {
        return need != 0;
    }

    public enum Type {

        TextViewSingle(100),

        Date(200),

        TextViewMultiple(300),

        RatioGroup(400),

        CheckBoxGroup(500),

        Spinner(600),

        Address(700);

        int value;

        public int getValue(){
            return value;
        }

        Type(int type) {
            this.value = type;
        }

        /**
         * Compares against each constant's value in turn; for example 400 gives RatioGroup, while
         * 450 or 0 gives null.
         */
        public static Type getType(int v) {
            if (v == TextViewSingle.getValue()) {
                return TextViewSingle;
            } else if (v == Date.getValue()) {
                return Date;
            } else if (v == TextViewMultiple.getValue()) {
                return TextViewMultiple;
            } else if (v == RatioGroup.getValue()) {
                return RatioGroup;
            } else if (v == CheckBoxGroup.getValue()) {
                return CheckBoxGroup;
            } else if(v == Spinner.getValue()){
                return Spinner;
            } else if(v == Address.getValue()){
                return Address;
            }
            return null;
        }
    }

    public enum V {

        /**
         * 电子邮件
         */
        Email("email"),

        /**
         * 手机号码
         */
        Phone("phone"),

        /**
         * 身份证号码
         */
        IDNum("idnum");

        String value;

        V(String v) {
            this.value = v;
        }

        public String getV() {
            return value;
        }

        /**
         * A null or empty string returns null; matching is exact and case-sensitive, so "Phone"
         * gives null while "phone" gives Phone.
         */
        public static V getV(String v) {
            if (v == null || v.isEmpty()) {
                return null;
            }
            if (v.equals(Email.getV())) {
                return Email;
            } else if (v.equals(Phone.getV())) {
                return Phone;
            } else if (v.equals(IDNum.getV())) {
                return IDNum;
            } else {
                return null;
            }
        }
    }
}
