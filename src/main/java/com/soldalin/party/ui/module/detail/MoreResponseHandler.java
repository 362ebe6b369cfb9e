package com.soldalin.party.ui.module.detail;

import com.soldalin.party.model.ResponseMore;

import rx.functions.Func1;

/**
 * Rx mapper that passes a ResponseMore to SignActivityPresent.convertSexForm and emits the
 * same object unchanged.
 */
public final class MoreResponseHandler implements Func1 {

    public static final MoreResponseHandler INSTANCE = new MoreResponseHandler();

    private MoreResponseHandler() {
    }

    @Override
    public final Object call(Object obj) {
        ResponseMore more = (ResponseMore) obj;
        SignActivityPresent.convertSexForm(more);
        return more;
    }
}
