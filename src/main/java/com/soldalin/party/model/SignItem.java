/*
 * Wraps one row of the sign-up form list. type decides which payload constructor was used and
 * which fields are set. Rows built from a SignForm read through signForm, while RATIO_ITEM rows
 * read through checkModel.
 */
package com.soldalin.party.model;

/**
 *
 * @Description: 报名表单数据的集合
 */

public class SignItem{
    public static final int HEADER = 1;
    
    public static final int TICKET = 2;
    
    public static final int TICKET_RESULT = 3;

    public static final int LABEL = 4;

    public static final int SIGN = 5;

    public static final int RATIO_ITEM = 6;

    public static final int SPACE_LOW = 7;

    public static final int SPACE_HIGH = 8;

    public int type;
    
    public boolean isSignTitle;
    
    public int titleRes;

    public boolean isNeed;
    
    public String label;
    
    public SignForm signForm;
    
    public TicketComponent ticket;
    
    public CheckModel checkModel;
    
    public float totalMoney;

    /**
     * Leaves type at 0, which matches none of the row constants.
     */
    public SignItem(){}

    /**
     * Every type other than RATIO_ITEM reads signForm, so calling this on a row without a
     * signForm, such as HEADER, throws a NullPointerException.
     */
    public String getName() {
         return type == RATIO_ITEM ? checkModel.name : signForm.name;
    }

    public String getTip() {
         return type == RATIO_ITEM ? checkModel.tip : signForm.tip;
    }

    public SignForm.V getV() {
        return type == RATIO_ITEM ? checkModel.v : signForm.getV();
    }

    /**
     * Returns the raw validation string rather than the enum, and null for RATIO_ITEM rows or rows
     * without a signForm.
     */
    public String getVString(){
        if(type == RATIO_ITEM){
            return null;
        }
        return signForm != null ? signForm.v : null;
    }

    /**
     * Only a RATIO_ITEM whose checkModel type is RatioGroup returns checkModel.data; every other
     * row, including other RATIO_ITEM rows, falls to signForm.value.
     */
    public String getValue(){
        if(type == RATIO_ITEM && checkModel.type == SignForm.Type.RatioGroup){
            return checkModel.data;
        }
        return signForm.value;
    }

    /**
     * This delegates to the payload, not to the isNeed field, which is set only by the label
     * constructor.
     */
    public boolean isNeed() {
        return type == RATIO_ITEM ? checkModel.isNeed : signForm.isNeed();
    }

    public SignItem(int type , int titleRes, boolean isSignTitle){
        this.type = type;
        this.isSignTitle = isSignTitle;
        this.titleRes = titleRes;
    }

    public SignItem(int type , SignForm signForm){
        this.type = type;
        this.signForm = signForm;
    }

    /**
     * 票据
     * @param type
     * @param ticket
     */
    public SignItem(int type , TicketComponent ticket){
        this.type = type;
        this.ticket = ticket;
    }

    /**
     * Used for rows that show the sum of the chosen tickets.
     */
    public SignItem(int type , float totalMoney){
        this.type = type;
        this.totalMoney = totalMoney;
    }

    /**
     * 标题
     * @param type
     * @param label
     * @param isNeed
     */
    public SignItem(int type , String label, boolean isNeed){
        this.type = type;
        this.isNeed = isNeed;
        this.label = label;
    }

    /**
     * 选购单项
     * @param type
     * @param checkModel
     */
    public SignItem(int type , CheckModel checkModel){
        this.type = type;
        this.checkModel = checkModel;
    }

}
