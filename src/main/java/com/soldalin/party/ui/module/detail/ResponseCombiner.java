/*
 * Rx mapping function that hands the stored response and each emitted Response to
 * DetailActivityPresent.mergeComments, then emits the stored response, not the emitted one, so
 * downstream receives the object mergeComments got first.
 */
package com.soldalin.party.ui.module.detail;

import com.soldalin.party.model.Response;

import rx.functions.Func1;

public final class ResponseCombiner implements Func1 {

    public final DetailActivityPresent present;

    public final Response response;

    public ResponseCombiner(DetailActivityPresent present, Response response) {
        this.present = present;
        this.response = response;
    }

    @Override
    public final Object call(Object obj) {
        DetailActivityPresent present = this.present;
        Response response = this.response;
        present.mergeComments(response, (Response) obj);
        return response;
    }
}
