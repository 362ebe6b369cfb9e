/*
 * Payment states with their integer codes 1 to 7. getPayStatus turns a code back into its
 * constant.
 */
package com.soldalin.party.model.constant;

/**
 * 支付状态
 */
public enum PayStatus {

    PAY_WAIT(1), PAYING(2), PAY_SUCCESS(3), PAY_FAIL(4),CLOSE(5), REFUND(6), REFUND_PART(7);

    PayStatus(int value){
        this.value = value;
    }

    int value ;

    /**
     * Tests each code in turn. For example, 3 returns PAY_SUCCESS, while 0 or 8 match nothing and
     * fall through to null, so callers must handle null.
     */
    public static PayStatus getPayStatus(int payType){

        if(payType == PAY_WAIT.value)
            return PAY_WAIT;
        else if(payType == PAYING.value)
            return PAYING;
        else if(payType == PAY_SUCCESS.value)
            return PAY_SUCCESS;
        else if(payType == PAY_FAIL.value)
            return PAY_FAIL;
        else if(payType == CLOSE.value)
            return CLOSE;
        else if(payType == REFUND.value)
            return REFUND;
        else if(payType == REFUND_PART.value)
            return REFUND_PART;
        return null;
    }

}
