/*
 * One form entry with name, data, tip, selection and required flags, its SignForm.V and
 * SignForm.Type, and its position within its list.
 */
package com.soldalin.party.model;

public class CheckModel {
    public String name;
    public String data;
    public String tip;
    public boolean isSelect;
    public boolean isNeed;
    public SignForm.V v;
    public SignForm.Type type;

    /* 判断是第几项  */
    public int listPos;
    public int totalSize;
    public int firstPos;
}
