/*
 * Reports a payment's outcome as a success flag, together with the auth result returned with it.
 */
package com.soldalin.party.model.event;

import com.soldalin.socialshare.model.AuthResult;

public class PayEvent {

    public boolean isSuccess; //支付成功
    public AuthResult mParams;

    public PayEvent(boolean isSuccess, AuthResult params) {
        this.isSuccess = isSuccess;
        this.mParams = params;
    }
}
